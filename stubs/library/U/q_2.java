// Stand-in for sqlite's SimpleSQLiteQuery, folded into the app's TaskRunnable fetchInvalidatedTableIds; the app never runs it.
package U;

public class q_2 {
    public q_2(String query) {
    }
}
