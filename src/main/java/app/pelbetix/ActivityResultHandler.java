package app.pelbetix;

import android.net.Uri;

import androidx.appcompat.widget.SwitchCompat;

import com.dronetrake.sync.MainActivity;
import com.dronetrake.sync.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import prefs.AppPrefs;
import androidx.activity.result.ActivityResultCallback;

/**
 * One handler serves three activity results, and kind selects the reaction. Kind 0 receives a
 * picked folder URI, kind 1 a location-permission answer, and any other kind a boolean that
 * refreshes paths and files.
 */
public final class ActivityResultHandler implements ActivityResultCallback {

    public final int kind;
    public final MainActivity activity;

    public ActivityResultHandler(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        MainActivity mainActivity = this.activity;
        switch (this.kind) {
            case 0: {
                Uri uri = (Uri) obj;
                List list = MainActivity.FILE_MANAGER_PACKAGES;
                // A null URI leaves the stored folder and the status untouched.
                if (uri != null) {
                    // Flag 1 is the read-grant flag. Persisting it keeps access to the tree across
                    // restarts, so the saved tree_uri stays usable.
                    mainActivity.getContentResolver().takePersistableUriPermission(uri, 1);
                    String string = uri.toString();
                    Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
                    AppPrefs.prefs(mainActivity).edit().putString("tree_uri", string).apply();
                    mainActivity.updateFolderStatus();
                }
                break;
            }
            case 1: {
                List list = MainActivity.FILE_MANAGER_PACKAGES;
                if (((Boolean) obj).booleanValue()) {
                    mainActivity.startSelectedChannel();
                } else {
                    ((SwitchCompat) mainActivity.findViewById(R.id.switch_radio)).setChecked(false);
                    String string2 = mainActivity.getString(R.string.log_perm_posizione_negata);
                    Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                    mainActivity.setStatusText(string2);
                }
                break;
            }
            default: {
                List list = MainActivity.FILE_MANAGER_PACKAGES;
                // A false result does nothing, so the previous folder state stays on screen.
                if (((Boolean) obj).booleanValue()) {
                    mainActivity.detectAutoPath();
                    mainActivity.updateFolderStatus();
                    mainActivity.refreshFiles();
                }
                break;
            }
        }
    }
}
