// Stand-in for room's RoomDatabase (the type of h0.g_2.a), folded into the app's TaskRunnable case 14 and fetchInvalidatedTableIds; the app never runs it.
package h0;

import android.database.Cursor;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class RoomDatabase {
    public ReentrantReadWriteLock h;

    public n0.SupportSQLiteOpenHelper h() {
        return null;
    }

    public Cursor m(U.q_2 query) {
        return null;
    }
}
