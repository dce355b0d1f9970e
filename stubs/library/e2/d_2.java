// Stand-in for okhttp's TaskRunner, folded into the app's TaskRunnable case 9; the app never runs it.
package e2;

import java.util.logging.Logger;

public class d_2 {
    public static Logger i;
    public A.b_2 a;

    public a_2 c() {
        return null;
    }

    public static void a(d_2 runner, a_2 task) {
    }
}
