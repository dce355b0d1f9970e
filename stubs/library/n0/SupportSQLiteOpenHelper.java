// Stand-in for sqlite's SupportSQLiteOpenHelper (returned by h0.RoomDatabase.h()), folded into the app's TaskRunnable case 14; the app never runs it.
package n0;

public class SupportSQLiteOpenHelper {
    public c_2 m() {
        return null;
    }
}
