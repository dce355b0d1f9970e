// Stand-in for recyclerview's DefaultItemAnimator.MoveInfo, folded into the app's TaskRunnable case 11; the app never runs it.
package g0;

public class h_2 {
    public V_2 a;
}
