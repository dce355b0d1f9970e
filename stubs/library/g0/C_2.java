// Stand-in for recyclerview's RecyclerView.ItemAnimator, folded into the app's TaskRunnable case 11; the app never runs it.
package g0;

public class C_2 {
}
