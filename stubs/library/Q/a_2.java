// Stand-in for core's AutoScrollHelper.ClampedScroller, folded into the app's TaskRunnable case 2; the app never runs it.
package Q;

public class a_2 {
    public long e;
    public long f;
    public long g;
    public float h;
    public int i;
    public float d;

    public float a(long time) {
        return 0;
    }
}
