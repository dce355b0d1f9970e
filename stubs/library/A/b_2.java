// Stand-in for okhttp's TaskRunner.RealBackend, folded into the app's TaskRunnable case 9; the app never runs it.
package A;

public class b_2 {
    public Object i;
}
