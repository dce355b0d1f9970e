// Stand-in for recyclerview's RecyclerView, folded into the app's TaskRunnable case 11; the app never runs it.
package androidx.recyclerview.widget;

public class RecyclerView {
    public g0.C_2 O;
    public boolean p0;
}
