// Stand-in for material's BottomSheetBehavior state-settling runnable, folded into the app's TaskRunnable case 1; the app never runs it.
package O0;

public class d_2 {
    public boolean c;
    public Object e;
    public int b;

    public void a(int state) {
    }
}
