// Stand-in for recyclerview's DefaultItemAnimator pending-animations runnable, folded into the app's TaskRunnable case 11; the app never runs it.
package g0;

import java.util.ArrayList;

public class c_2 implements Runnable {
    public c_2(i_2 animator, ArrayList list, int kind) {
    }

    @Override
    public void run() {
    }
}
