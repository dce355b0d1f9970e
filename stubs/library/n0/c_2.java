// Stand-in for sqlite's SupportSQLiteDatabase, folded into the app's TaskRunnable case 14; the app never runs it.
package n0;

public class c_2 {
    public boolean s() {
        return false;
    }

    public void b() {
    }

    public void w() {
    }

    public void f() {
    }
}
