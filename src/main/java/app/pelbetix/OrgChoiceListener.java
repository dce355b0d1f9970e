package app.pelbetix;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import android.content.DialogInterface;

import com.dronetrake.sync.MainActivity;

import java.util.ArrayList;

/**
 * Captures the server, the login and the organizations offered, so that a click on one of them
 * repeats the login with that organization.
 */
public final class OrgChoiceListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;
    public final String baseUrl;
    public final String email;
    public final String password;
    public final ArrayList organizations;

    public OrgChoiceListener(MainActivity mainActivity, String baseUrl, String email, String password, ArrayList organizations) {
        this.activity = mainActivity;
        this.baseUrl = baseUrl;
        this.email = email;
        this.password = password;
        this.organizations = organizations;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        MainActivity mainActivity = this.activity;
        // The clicked index `which` is passed along with the captured values, and the work is tied
        // to the activity's lifecycle.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new NetworkStepAction(mainActivity, this.baseUrl, this.email, this.password, this.organizations, which, null));
    }
}
