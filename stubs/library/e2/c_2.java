// Stand-in for okhttp's TaskQueue, folded into the app's TaskRunnable case 9; the app never runs it.
package e2;

public class c_2 {
}
