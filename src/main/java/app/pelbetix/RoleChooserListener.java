/*
 * Stores the role picked in a dialog and refreshes the activity, stopping PosizioneService first
 * when the role actually changes.
 */
package app.pelbetix;

import android.content.DialogInterface;
import android.content.Intent;

import com.dronetrake.sync.MainActivity;
import com.dronetrake.sync.PosizioneService;


import prefs.AppPrefs;

public final class RoleChooserListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public RoleChooserListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        // Item 1 maps to "operatore", and any other index maps to "pilota".
        String role = which == 1 ? "operatore" : "pilota";
        MainActivity mainActivity = this.activity;
        // Picking the stored role again leaves the service running.
        if (!role.equals(AppPrefs.role(mainActivity))) {
            mainActivity.stopService(new Intent(mainActivity, PosizioneService.class));
        }
        AppPrefs.prefs(mainActivity).edit().putString("ruolo", role).apply();
        mainActivity.refreshState();
    }
}
