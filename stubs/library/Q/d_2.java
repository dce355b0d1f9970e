// Stand-in for core's AutoScrollHelper (list-view flavour), folded into the app's TaskRunnable case 2; the app never runs it.
package Q;

import android.view.View;
import android.widget.ListView;

public class d_2 {
    public boolean v;
    public boolean t;
    public boolean u;
    public a_2 h;
    public View j;
    public ListView x;

    public boolean e() {
        return false;
    }
}
