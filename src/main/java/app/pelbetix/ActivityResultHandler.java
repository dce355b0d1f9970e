/*
 * Handles activity results for MainActivity, and kind decides how the result object is read. Kind
 * 0 takes a folder-tree Uri, stores it as tree_uri and refreshes the folder status. Kind 1 takes a
 * Boolean grant that either starts the selected channel or turns the radio switch back off with a
 * status message. Any other kind takes a Boolean that, when true, re-runs path detection, the
 * folder status and the file list. Each instance serves one kind and calls back into the activity
 * it was built with.
 */
package app.pelbetix;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.widget.SwitchCompat;

import com.dronetrake.sync.MainActivity;
import com.dronetrake.sync.R;


import kotlin.jvm.internal.Intrinsics;
import prefs.AppPrefs;
import androidx.activity.result.ActivityResultCallback;

public final class ActivityResultHandler implements ActivityResultCallback {

    /**
     * Selects the branch in onActivityResult: 0 and 1 are matched, and every other value takes the
     * default branch.
     */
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
                // A null Uri leaves the stored tree_uri and the folder status unchanged.
                if (uri != null) {
                    // Persisting the read grant keeps access to the tree across restarts, so the
                    // saved tree_uri stays usable.
                    mainActivity.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    String treeUri = uri.toString();
                    Intrinsics.checkNotNullExpressionValue(treeUri, "toString(...)");
                    AppPrefs.prefs(mainActivity).edit().putString("tree_uri", treeUri).apply();
                    mainActivity.updateFolderStatus();
                }
                break;
            }
            case 1: {
                // The cast and unboxing expect a non-null Boolean, so a null result throws here
                // instead of counting as a denial.
                if (((Boolean) obj).booleanValue()) {
                    mainActivity.startSelectedChannel();
                } else {
                    ((SwitchCompat) mainActivity.findViewById(R.id.switch_radio)).setChecked(false);
                    String message = mainActivity.getString(R.string.log_perm_posizione_negata);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    mainActivity.setStatusText(message);
                }
                break;
            }
            default: {
                // A false result does nothing in this branch.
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
