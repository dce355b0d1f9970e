// Stand-in for recyclerview's StaggeredGridLayoutManager, folded into the app's TaskRunnable case 12; the app never runs it.
package androidx.recyclerview.widget;

public class StaggeredGridLayoutManager {
    public void A0() {
    }
}
