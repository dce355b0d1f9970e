/*
 * Drives MainActivity under Robolectric against a test folder that FolderDocumentsProvider serves
 * as a document tree, and checks the report each sync run stores under "last_report". Each test
 * writes log files, pairs an account and picks the folder, then presses a sync button through
 * sync(). Some tests change preferences between runs. Across the tests this covers the today and
 * session scopes, unknown drones, oversized and empty files, files remembered as handled, a
 * refused upload that is retried, and the detection of the drone app.
 */
package com.dronetrake.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.CheckBox;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import prefs.AppPrefs;
import stubs.host.FolderDocumentsProvider;

public class SyncTest extends AppTest {
    /**
     * Today's date in the yyyy-MM-dd form used in the log file names, so a file named with it is a
     * today log. Locale.US keeps the digits ASCII whatever the default locale is.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());

    /**
     * Builds a log body of two lines, for example log("M30T", "B") gives "DRONE: M30T\nFLIGHT:
     * B\n".
     */
    private static String log(String drone, String flight) {
        return "DRONE: " + drone + "\nFLIGHT: " + flight + "\n";
    }

    /** A paired screen whose log folder is picked through the folder picker. */
    private MainActivity pairedWithFolder() throws Exception {
        MainActivity activity = launch("pilota");
        pair(activity, "pilota@example.org", "segreta");
        click(activity, R.id.button_cartella);
        // The folder button must start an ACTION_OPEN_DOCUMENT_TREE request. The test answers it
        // with the served tree URI, as the picker would.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, request.intent.getAction());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(FolderDocumentsProvider.register(folder.getRoot())));
        return activity;
    }

    private String sync(MainActivity activity, int button) throws Exception {
        // The old report is removed first, otherwise waitFor would return at once on the previous
        // run's report instead of this run's.
        prefs().edit().remove("last_report").commit();
        click(activity, button);
        waitFor(() -> prefs().getString("last_report", "").length() > 0);
        return prefs().getString("last_report", "");
    }

    @Test
    public void pickedTreeSyncsTodaysLog() throws Exception {
        // One log sits in a subfolder with an old date and the other is dated today. With the
        // today scope chosen, the report must count exactly one import.
        write("old/DJIFlightRecord_2024-05-01_[12-30-45].txt", log("M30T", "A"));
        write("DJIFlightRecord_" + today + "_[10-00-00].txt", log("M30T", "B"));
        MainActivity activity = pairedWithFolder();
        // The folder label contains the provider authority, which shows that the picked tree URI
        // was taken up by the screen.
        assertTrue(text(activity, R.id.text_cartella).contains(FolderDocumentsProvider.AUTHORITY));
        click(activity, R.id.radio_oggi);
        String report = sync(activity, R.id.button_sincronizza);
        assertTrue(report, report.contains(activity.getString(R.string.sync_importati, 1)));
        waitFor(() -> text(activity, R.id.text_report).contains(activity.getString(R.string.sync_importati, 1)));
    }

    @Test
    public void unknownDroneIsSuspendedUntilARegisteringRun() throws Exception {
        write("DJIFlightRecord_2024-05-01_[12-30-45].txt", log("X9", "C"));
        MainActivity activity = pairedWithFolder();
        // The first run names the unknown drone. The second finds nothing to do, so the file is
        // held back rather than tried again. Only a run with check_registra ticked imports it.
        assertTrue(sync(activity, R.id.button_sincronizza).contains("Drone sconosciuto: X9"));
        assertTrue(sync(activity, R.id.button_sincronizza).endsWith(activity.getString(R.string.sync_niente)));
        ((CheckBox) activity.findViewById(R.id.check_registra)).setChecked(true);
        assertTrue(sync(activity, R.id.button_sincronizza).contains(activity.getString(R.string.sync_importati, 1)));
    }

    @Test
    public void sessionScopeDropsLogsOlderThanTheLogin() throws Exception {
        write("DJIFlightRecord_" + today + "_[11-00-00].txt", log("M30T", "D"));
        write("DJIFlightRecord_" + today + "_[13-00-00].txt", log("M30T", "E"));
        write("appunti.txt", log("M30T", "F"));
        MainActivity activity = pairedWithFolder();
        click(activity, R.id.radio_sessione);
        // Login is set to noon today, after the scope was chosen. The 11-00-00 log is then older
        // than the login and the 13-00-00 one newer, while appunti.txt carries no date in its
        // name.
        prefs().edit().putString("login_at", today + " 12-00-00").commit();
        String report = sync(activity, R.id.button_sincronizza);
        assertTrue(report, report.contains(activity.getString(R.string.sync_sessione, 1, "DJIFlightRecord_" + today + "_[13-00-00].txt")));
        assertTrue(report, report.contains(activity.getString(R.string.sync_importati, 1)));
    }

    @Test
    public void largeAndEmptyLogsAreReportedAndNotSent() throws Exception {
        try (RandomAccessFile big = new RandomAccessFile(write("grande.txt", ""), "rw")) {
            // Grows the file to 65 × 1024 × 1024 = 68,157,440 bytes without writing any content.
            big.setLength(65L * 1024 * 1024);
        }
        write("vuoto.txt", "");
        MainActivity activity = pairedWithFolder();
        String report = sync(activity, R.id.button_sincronizza);
        assertTrue(report, report.contains(activity.getString(R.string.sync_troppo_grande, "grande.txt")));
        assertTrue(report, report.contains(activity.getString(R.string.sync_illeggibile, "vuoto.txt")));
        assertFalse(report, report.contains(activity.getString(R.string.sync_importati, 1)));
    }

    @Test
    public void duplicatesAndPermanentErrorsAreRememberedAsHandled() throws Exception {
        write("DJIFlightRecord_2024-05-01_[12-30-45].txt", log("M30T", "G"));
        write("note.txt", "niente volo");
        MainActivity activity = pairedWithFolder();
        String first = sync(activity, R.id.button_sincronizza);
        assertTrue(first, first.contains(activity.getString(R.string.sync_importati, 1)) && first.contains("note.txt"));
        assertTrue(sync(activity, R.id.button_sincronizza).endsWith(activity.getString(R.string.sync_niente)));
        // Clearing the account's "imported" set makes the forced run send the log again, and that
        // run reports one duplicate. The next normal run still finds nothing to do.
        prefs().edit().remove(AppPrefs.prefKey(activity, "imported")).commit();
        assertTrue(sync(activity, R.id.button_forza).contains(activity.getString(R.string.sync_duplicati, 1)));
        assertTrue(sync(activity, R.id.button_sincronizza).endsWith(activity.getString(R.string.sync_niente)));
    }

    @Test
    public void retryAnswerStopsTheBatchAndTheWorkerRetries() throws Exception {
        write("a.txt", log("M30T", "H"));
        write("b.txt", log("M30T", "I"));
        MainActivity activity = pairedWithFolder();
        // Every upload now gets an HTTP 401 reply with body "{}".
        prefs().edit().putString("base_url", cannedServer(401, "{}")).commit();
        String report = sync(activity, R.id.button_sincronizza);
        String refused = activity.getString(R.string.upload_non_autorizzato);
        // The first and last positions are equal only if the refusal text appears at most once, so
        // it is not reported for both files.
        assertEquals(report.indexOf(refused), report.lastIndexOf(refused));
        // The unique work "sync" must be back in ENQUEUED after one attempt, that is, scheduled
        // again. Any lookup failure is rethrown as an AssertionError so the test fails.
        waitFor(() -> {
            try {
                WorkInfo work = WorkManager.getInstance(activity).getWorkInfosForUniqueWork("sync").get().get(0);
                return work.getState() == WorkInfo.State.ENQUEUED && work.getRunAttemptCount() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void detectingTheDroneAppNamesItsFolder() throws Exception {
        MainActivity activity = launch("pilota");
        click(activity, R.id.button_rileva);
        assertEquals(activity.getString(R.string.nessuna_app), text(activity, R.id.text_messaggio));
        PackageInfo app = new PackageInfo();
        app.packageName = "dji.go.v5";
        // Installing the package in the shadow package manager changes the result of the second
        // detection from nessuna_app to the app's label and its files path.
        shadowOf(activity.getPackageManager()).installPackage(app);
        click(activity, R.id.button_rileva);
        assertEquals(activity.getString(R.string.app_trovata, "DJI Fly", "Android/data/dji.go.v5/files/FlightRecord"), text(activity, R.id.text_messaggio));
    }
}
