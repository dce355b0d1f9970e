// Stand-in for recyclerview's StaggeredGridLayoutManager, folded into the app's TaskRunnable case 12; no job calls it.
package androidx.recyclerview.widget;

public class StaggeredGridLayoutManager {
    public void A0() {
    }
}
