// Stand-in for recyclerview's RecyclerView.ViewHolder, folded into the app's TaskRunnable case 11; the app never runs it.
package g0;

import android.view.View;

public class V_2 {
    public View a;
}
