// Stand-in for okhttp's Task, folded into the app's TaskRunnable case 9; the app never runs it.
package e2;

public class a_2 {
    public c_2 c;
}
