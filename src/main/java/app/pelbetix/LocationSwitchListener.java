/*
 * Reacts to the radio switch. Turning it on checks that a channel is selected and that fine
 * location permission is granted before starting the selected channel. Turning it off stops
 * PosizioneService. Changes that come neither from a press nor from a mismatch with the service's
 * running flag are ignored.
 */
package app.pelbetix;

import kotlin.collections.CollectionsKt;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.CompoundButton;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;

import com.dronetrake.sync.MainActivity;
import com.dronetrake.sync.PosizioneService;
import com.dronetrake.sync.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class LocationSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final SwitchCompat toggle;
    public final MainActivity activity;

    public LocationSwitchListener(SwitchCompat switchCompat, MainActivity mainActivity) {
        this.toggle = switchCompat;
        this.activity = mainActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Intrinsics.checkNotNullParameter(compoundButton, "<unused var>");
        // Skips calls where the switch was not pressed and its new state already matches
        // PosizioneService.running, so a programmatic setChecked that mirrors the service does
        // nothing.
        if (this.toggle.isPressed() || isChecked != PosizioneService.running) {
            if (isChecked) {
                MainActivity activity = this.activity;
                // getOrNull returns null for any position outside the list, such as -1 when the
                // spinner has nothing selected. In that case the switch is turned back off and the
                // offline message is shown.
                if (CollectionsKt.getOrNull(activity.channels, ((Spinner) activity.findViewById(R.id.spinner_canali)).getSelectedItemPosition()) == null) {
                    ((SwitchCompat) activity.findViewById(R.id.switch_radio)).setChecked(false);
                    String message = activity.getString(R.string.log_radiocomando_offline);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    activity.setStatusText(message);
                    return;
                }
                // Without the permission it is requested, and the request's result decides whether
                // the channel starts.
                if (activity.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                    activity.locationPermissionLauncher.launch("android.permission.ACCESS_FINE_LOCATION");
                    return;
                } else {
                    activity.startSelectedChannel();
                    return;
                }
            }
            MainActivity mainActivity = this.activity;
            // Reached only when isChecked is false, because every checked path above returns.
            mainActivity.stopService(new Intent(mainActivity, PosizioneService.class));
        }
    }
}
