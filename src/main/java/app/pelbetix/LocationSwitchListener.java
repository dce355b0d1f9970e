package app.pelbetix;

import kotlin.collections.CollectionsKt;

import android.content.Intent;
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
        List list = MainActivity.FILE_MANAGER_PACKAGES;
        Intrinsics.checkNotNullParameter(compoundButton, "<unused var>");
        // The listener acts only on a user press or when the new state differs from the service's
        // running flag. A programmatic setChecked that matches the service is ignored, which
        // avoids restarting or stopping it again.
        if (this.toggle.isPressed() || isChecked != PosizioneService.running) {
            if (isChecked) {
                MainActivity activity = this.activity;
                // With no channel at the selected spinner position, the switch reverts and the
                // radio-offline message is shown instead of starting anything.
                if ((Channel) CollectionsKt.getOrNull((List) activity.channels, ((Spinner) activity.findViewById(R.id.spinner_canali)).getSelectedItemPosition()) == null) {
                    ((SwitchCompat) activity.findViewById(R.id.switch_radio)).setChecked(false);
                    String string = activity.getString(R.string.log_radiocomando_offline);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    activity.setStatusText(string);
                    return;
                }
                // A result of 0 means the permission is granted. Otherwise the permission is
                // requested, and the request's result decides whether the channel starts.
                if (activity.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != 0) {
                    activity.locationPermissionLauncher.launch("android.permission.ACCESS_FINE_LOCATION");
                    return;
                } else {
                    activity.startSelectedChannel();
                    return;
                }
            }
            // Unchecking always stops the position service.
            MainActivity mainActivity = this.activity;
            boolean running = PosizioneService.running;
            mainActivity.stopService(new Intent(mainActivity, (Class<?>) PosizioneService.class));
        }
    }
}
