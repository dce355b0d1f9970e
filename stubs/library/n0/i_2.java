// Stand-in for sqlite's SupportSQLiteStatement, folded into the app's TaskRunnable fetchInvalidatedTableIds; the app never runs it.
package n0;

public class i_2 {
    public void a() {
    }
}
