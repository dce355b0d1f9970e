/*
 * Shares files from the temporary folder into MainActivity with ACTION_SEND_MULTIPLE through
 * FolderDocumentsProvider, then reads the report the app saves under last_report. Uploads are
 * counted, a log sent before counts as already done, files refused for their type, emptiness or
 * size are named one per line, and an unpaired app asks for pairing.
 */
package com.dronetrake.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;

import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.host.AppHost;
import stubs.host.FolderDocumentsProvider;

public class SharedFilesTest extends AppTest {

    /** Shares the files of the test folder into the app, as another app's share sheet does. */
    private String share(String... names) throws Exception {
        FolderDocumentsProvider.register(folder.getRoot());
        ArrayList<Uri> uris = new ArrayList<>();
        for (String name : names) {
            uris.add(FolderDocumentsProvider.documentUri(name));
        }
        // The old report is removed first, so the wait below ends on this share's report and not
        // on an earlier one.
        prefs().edit().remove("last_report").commit();
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // setup() takes the activity through create, start and resume with the share intent.
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        waitFor(() -> prefs().getString("last_report", "").length() > 0);
        return prefs().getString("last_report", "");
    }

    private void paired() throws Exception {
        prefs().edit().putString("ruolo", "pilota").commit();
        pair(AppHost.launch().get(), "pilota@example.org", "segreta");
    }

    @Test
    public void sharedLogsAreUploadedAndCounted() throws Exception {
        paired();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        write("uno.txt", "DRONE: M30T\nFLIGHT: S1\n");
        write("due.txt", "DRONE: M30T\nFLIGHT: S2\n");
        String report = share("uno.txt", "due.txt");
        // The report's last line counts the two uploads.
        assertTrue(report, report.endsWith(context.getString(R.string.upload_msg_success_count, 2)));
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        waitFor(() -> shadowOf(notifications).getNotification(2) != null);
        // Notification 2 appears on the "promemoria" channel.
        assertEquals("promemoria", shadowOf(notifications).getNotification(2).getChannelId());
    }

    @Test
    public void filesThatAreNoLogsAreRefusedByName() throws Exception {
        paired();
        write("volo.txt", "DRONE: M30T\nFLIGHT: S3\n");
        // This first share uploads volo.txt, so sharing it again below counts as already done.
        share("volo.txt");
        write("clip.mp4", "x");
        write("clip.mkv", "x");
        write("vuoto.txt", "");
        try (RandomAccessFile big = new RandomAccessFile(write("grande.txt", ""), "rw")) {
            // setLength makes a 65 MiB file without writing its contents, which is large enough to
            // be refused.
            big.setLength(65L * 1024 * 1024);
        }
        String report = share("clip.mp4", "clip.mkv", "vuoto.txt", "grande.txt", "volo.txt");
        // After the report's first line comes the already-done count, then one refusal for each
        // file in the order shared.
        assertEquals(Arrays.asList(context.getString(R.string.upload_msg_already_done, 1),
                context.getString(R.string.upload_msg_error_file_type, "clip.mp4"),
                context.getString(R.string.upload_msg_error_file_type, "clip.mkv"),
                context.getString(R.string.upload_msg_error_empty_file, "vuoto.txt"),
                context.getString(R.string.upload_msg_error_file_too_large, "grande.txt")),
                Arrays.asList(report.split("\n")).subList(1, 6));
    }

    @Test
    public void withoutPairingTheShareAsksForIt() throws Exception {
        prefs().edit().putString("ruolo", "pilota").commit();
        write("uno.txt", "DRONE: M30T\nFLIGHT: S1\n");
        assertTrue(share("uno.txt").endsWith(context.getString(R.string.setup_drone_id_error_required)));
        // A token alone, with no server address saved, still ends the report with the same request
        // to pair.
        prefs().edit().putString("token", "t").commit();
        assertTrue(share("uno.txt").endsWith(context.getString(R.string.setup_drone_id_error_required)));
    }
}
