// Stand-in for recyclerview's DefaultItemAnimator remove-animation listener, folded into the app's TaskRunnable case 11; the app never runs it.
package g0;

import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public class d_2 extends AnimatorListenerAdapter {
    public d_2(i_2 animator, V_2 holder, ViewPropertyAnimator animation, View view) {
    }
}
