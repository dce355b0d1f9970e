// Stand-in for recyclerview's FastScroller (its hide runnable), folded into the app's TaskRunnable case 10; the app never runs it.
package g0;

import android.animation.ValueAnimator;

public class l_2 {
    public int A;
    public ValueAnimator z;
}
