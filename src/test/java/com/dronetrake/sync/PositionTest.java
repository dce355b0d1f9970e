/*
 * Tests position sharing. The radio switch starts PosizioneService with the channel ID, and fix()
 * feeds a GPS location and advances the main looper so the service acts on it. Results are read
 * from notifications 1 and 3, from the online or offline suffix of the channel list, and from the
 * service's running flag. Other cases cover the switch reverting without a channel list or without
 * location permission, a fix that is too old, and a service started with no saved token.
 */
package com.dronetrake.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;

import app.pelbetix.ApiRequests;
import app.pelbetix.LinkedResult;
import app.pelbetix.PairingApi;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import prefs.AppPrefs;

public class PositionTest extends AppTest {

    /**
     * Pairs as pilota and loads the two channels, which the switch needs before it starts sharing.
     */
    private MainActivity withChannels() throws Exception {
        MainActivity activity = launch("pilota");
        pair(activity, "pilota@example.org", "segreta");
        click(activity, R.id.button_canali);
        waitFor(() -> ((Spinner) activity.findViewById(R.id.spinner_canali)).getCount() == 2);
        return activity;
    }

    private String notificationText(int id) {
        Notification shown = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(id);
        // A missing notification gives "", so the equals checks inside waitFor keep polling
        // instead of failing on null.
        return shown == null ? "" : shown.extras.getString(Notification.EXTRA_TEXT);
    }

    /** A GPS fix taken ageSeconds ago, then the next 20 s tick of the service. */
    private void fix(long ageSeconds) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(46.5);
        location.setLongitude(11.3);
        // The fix time is ageSeconds in the past, so 150 makes a fix two and a half minutes old.
        location.setTime(System.currentTimeMillis() - ageSeconds * 1000);
        shadowOf(context.getSystemService(LocationManager.class)).simulateLocation(location);
        // idleFor moves the main looper's clock on by 20 s and runs what falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
    }

    private ServiceController<PosizioneService> startService(long channelId) {
        return Robolectric.buildService(PosizioneService.class, new Intent(context, PosizioneService.class).putExtra("channel_id", channelId)).create().startCommand(0, 1);
    }

    @Test
    public void switchStartsSharingAndALiveRequestRaisesAnAlert() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.POST_NOTIFICATIONS");
        MainActivity activity = withChannels();
        ((SwitchCompat) activity.findViewById(R.id.switch_radio)).setChecked(true);
        // Robolectric records started services without running them, so the test takes the intent
        // and builds the service from it.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(10L, started.getLongExtra("channel_id", 0));
        ServiceController<PosizioneService> service = Robolectric.buildService(PosizioneService.class, started).create().startCommand(0, 1);
        assertTrue(PosizioneService.running);
        fix(1);
        waitFor(() -> notificationText(1).equals(context.getString(R.string.posizione_inviata, "10")));
        click(activity, R.id.button_canali);
        waitFor(() -> text(activity, R.id.text_canali).endsWith("online"));

        LinkedResult other = (LinkedResult) PairingApi.login(server.baseUrl(), "coordinatore@example.org", "doppia", 1L);
        // A second account asks the server for a live on channel 10, and after the next tick
        // notification 3 shows that account's email and the stream URL.
        ApiRequests.postJson(server.baseUrl() + "/integrations/dji/live/start", other.token, new JSONObject().put("channel_id", 10));
        fix(1);
        waitFor(() -> notificationText(3).equals(context.getString(R.string.richiesta_diretta, "coordinatore@example.org", "rtmp://127.0.0.1/live/10")));
        service.destroy();
        assertFalse(PosizioneService.running);
    }

    @Test
    public void switchRevertsWithoutChannelOrPermission() throws Exception {
        MainActivity activity = launch("pilota");
        SwitchCompat switchRadio = activity.findViewById(R.id.switch_radio);
        // With no channel list loaded, the switch unchecks itself and the message reports the
        // radio offline.
        switchRadio.setChecked(true);
        assertFalse(switchRadio.isChecked());
        assertEquals(activity.getString(R.string.log_radiocomando_offline), text(activity, R.id.text_messaggio));

        MainActivity listed = withChannels();
        SwitchCompat listedSwitch = listed.findViewById(R.id.switch_radio);
        listedSwitch.setChecked(true);
        int request = shadowOf(listed).getLastRequestedPermission().requestCode;
        // -1 is PackageManager.PERMISSION_DENIED, so location is refused, the switch reverts and
        // no service is started.
        listed.onRequestPermissionsResult(request, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, new int[]{-1});
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(listedSwitch.isChecked());
        assertEquals(listed.getString(R.string.log_perm_posizione_negata), text(listed, R.id.text_messaggio));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void staleFixIsNotSentAndMissingCredentialsStopTheService() throws Exception {
        MainActivity activity = withChannels();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        ServiceController<PosizioneService> service = startService(10);
        // A fix 150 s old is reported as stale on notification 1 and isn't sent, so the channel
        // list then shows offline.
        fix(150);
        assertEquals(context.getString(R.string.posizione_vecchia), notificationText(1));
        click(activity, R.id.button_canali);
        waitFor(() -> text(activity, R.id.text_canali).endsWith("offline"));

        service.destroy();

        // With the token removed, the service stops itself after one tick.
        AppPrefs.prefs(context).edit().remove("token").commit();
        ServiceController<PosizioneService> unpaired = startService(10);
        fix(1);
        assertTrue(shadowOf(unpaired.get()).isStoppedBySelf());
        unpaired.destroy();
    }
}
