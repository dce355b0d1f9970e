// Stand-in for fragment's DialogFragment, folded into the app's TaskRunnable case 5; the app never runs it.
package Y;

import android.app.Dialog;
import android.content.DialogInterface;

public class m_2 {
    public DialogInterface.OnDismissListener b0;
    public Dialog j0;
}
