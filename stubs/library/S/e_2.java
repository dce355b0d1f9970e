// Stand-in for customview's ViewDragHelper, folded into the app's TaskRunnable cases 1 and 3; the app never runs it.
package S;

public class e_2 {
    public boolean f() {
        return false;
    }

    public void n(int state) {
    }
}
