// Stand-in for recyclerview's DefaultItemAnimator.ChangeInfo, folded into the app's TaskRunnable case 11; the app never runs it.
package g0;

public class g_2 {
    public V_2 a;
}
