package app.pelbetix;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import android.content.DialogInterface;

import com.dronetrake.sync.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Captures the dialog's code, title, message and options so that a click can start the sync action
 * with them.
 */
public final class RoleDialogListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;
    public final String code;
    public final String title;
    public final String message;
    public final ArrayList options;

    public RoleDialogListener(MainActivity mainActivity, String code, String title, String message, ArrayList options) {
        this.activity = mainActivity;
        this.code = code;
        this.title = title;
        this.message = message;
        this.options = options;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        List list = MainActivity.FILE_MANAGER_PACKAGES;
        MainActivity mainActivity = this.activity;
        // The clicked index `which` is passed along with the captured values, and the work is tied
        // to the activity's lifecycle.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SyncItemsAction(mainActivity, this.code, this.title, this.message, this.options, which, null));
    }
}
