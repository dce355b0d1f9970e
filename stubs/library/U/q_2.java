// Stand-in for sqlite's SimpleSQLiteQuery, folded into the app's TaskRunnable fetchInvalidatedTableIds; no job calls it.
package U;

public class q_2 {
    public q_2(String query) {
    }
}
