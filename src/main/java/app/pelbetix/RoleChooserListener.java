package app.pelbetix;

import android.content.DialogInterface;
import android.content.Intent;

import com.dronetrake.sync.MainActivity;
import com.dronetrake.sync.PosizioneService;

import java.util.List;

import prefs.AppPrefs;

public final class RoleChooserListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public RoleChooserListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        List list = MainActivity.FILE_MANAGER_PACKAGES;
        // Index 1 selects "operatore"; any other index, including 0, selects "pilota".
        String str = which == 1 ? "operatore" : "pilota";
        MainActivity mainActivity = this.activity;
        // A role change stops the position service first. Picking the current role leaves it
        // running.
        if (!str.equals(AppPrefs.role(mainActivity))) {
            boolean running = PosizioneService.running;
            mainActivity.stopService(new Intent(mainActivity, (Class<?>) PosizioneService.class));
        }
        // The role is stored before refreshState so that the refresh reads the new value.
        AppPrefs.prefs(mainActivity).edit().putString("ruolo", str).apply();
        mainActivity.refreshState();
    }
}
