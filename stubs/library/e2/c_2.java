// Stand-in for okhttp's TaskQueue, folded into the app's TaskRunnable case 9; no job calls it.
package e2;

public class c_2 {
    public d_2 a_3;
}
