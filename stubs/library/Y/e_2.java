// Stand-in for fragment's end-of-animation runnable (DefaultSpecialEffectsController), folded into the app's TaskRunnable case 4; the app never runs it.
package Y;

import android.view.View;
import android.view.ViewGroup;

public class e_2 {
    public ViewGroup b;
    public View c;
    public SpecialEffectsInfo d;
}
