// Stand-in for fragment's FragmentManager, folded into the app's TaskRunnable case 6; the app never runs it.
package Y;

public class I {
    public void z(boolean allowStateLoss) {
    }
}
