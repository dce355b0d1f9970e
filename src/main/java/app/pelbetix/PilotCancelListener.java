package app.pelbetix;

import android.content.DialogInterface;

import com.dronetrake.sync.MainActivity;

import prefs.AppPrefs;

// Se l'utente chiude senza scegliere e non c'è ancora un ruolo, continua come pilota.
public final class PilotCancelListener implements DialogInterface.OnCancelListener {
    public final MainActivity activity;

    public PilotCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        MainActivity activity = this.activity;
        // An empty role means none was chosen yet, so only then is it set; a role already saved is
        // kept. The state is refreshed in both cases.
        if (AppPrefs.role(activity).length() == 0) {
            AppPrefs.prefs(activity).edit().putString("ruolo", "pilota").apply();
        }
        activity.refreshState();
    }
}
