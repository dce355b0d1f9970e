/*
 * Keeps a GPS listener and a send task alive under one foreground notification, and turns the
 * server's answers into notifications. onStartCommand may run many times. Each call updates
 * channelId and re-posts the foreground notification, but only a call made while running is false
 * starts location updates and posts the TaskRunnable. BackgroundTask reads the public channelId
 * and handler. onDestroy removes the listener, clears the handler's queue and drops the
 * notification.
 */
package com.dronetrake.sync;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import app.pelbetix.LocationUpdateListener;
import app.pelbetix.PositionResult;
import app.pelbetix.TaskRunnable;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import support.FlightSyncUtils;

/**
 * Shares the phone's position for one channel while flying: a foreground service that keeps the
 * latest fix and sends it every 20 s (TaskRunnable case 0, BackgroundTask).
 */
public final class PosizioneService extends Service {

    /**
     * Static, so it outlives any one instance. It prevents a second listener and task from
     * starting, and MainActivity mirrors it on the switch.
     */
    public static boolean running;

    public Location lastLocation;
    /**
     * A single thread, so the tasks given to it run one at a time.
     */
    public final Executor executor = Executors.newSingleThreadExecutor();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public long channelId;
    private LocationUpdateListener listener;
    private String lastRequest = "";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Without the extra the current id is kept, and a null intent changes nothing.
            channelId = intent.getLongExtra("channel_id", channelId);
        }
        FlightSyncUtils.prepare(this);
        // Reasserted on every start command with id 1, the same id that showMessage reuses to
        // change the text.
        startForeground(1, notification("posizione", getString(R.string.condividi_posizione)),
                ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
        if (!running) {
            running = true;
            listener = new LocationUpdateListener(this);
            try {
                // Requests GPS fixes at most every 5000 ms with no minimum distance. A missing
                // permission throws SecurityException, which is shown on the notification while
                // the task below is still posted.
                getSystemService(LocationManager.class).requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000L, 0f, listener, Looper.getMainLooper());
            } catch (SecurityException e) {
                showMessage(getString(R.string.log_perm_posizione_negata));
            }
            handler.post(new TaskRunnable(0, this));
        }
        // START_STICKY asks the system to recreate the service with a null intent if it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Cleared so that a later start sets everything up again.
        running = false;
        if (listener != null) {
            getSystemService(LocationManager.class).removeUpdates(listener);
        }
        // Drops every pending post on the handler, including queued showPosition calls.
        handler.removeCallbacksAndMessages(null);
        stopForeground(STOP_FOREGROUND_REMOVE);
        super.onDestroy();
    }

    /** Puts the text on the service's notification. */
    public void showMessage(String text) {
        getSystemService(NotificationManager.class).notify(1, notification("posizione", text));
    }

    /** The server's answer to a sent fix: the live state, and an alert for a new live request. */
    public void showPosition(PositionResult result) {
        if (!result.ok) {
            showMessage(getString(R.string.posizione_non_inviata));
            return;
        }
        showMessage(result.live ? getString(R.string.in_diretta) : getString(R.string.posizione_inviata, String.valueOf(channelId)));
        // request is empty when not live. Ending a live therefore clears lastRequest, and the same
        // request later alerts again.
        String request = result.live ? result.requestedBy + " " + result.requestedUrl : "";
        // Alerts once per distinct requester and URL. For example, A u, then A u again, posts one
        // alert; an empty requester posts none.
        if (result.live && result.requestedBy.length() > 0 && !request.equals(lastRequest)) {
            String text = getString(R.string.richiesta_diretta, result.requestedBy, result.requestedUrl);
            // Id 3 on the campanello channel, so it is separate from the ongoing id 1
            // notification.
            getSystemService(NotificationManager.class).notify(3, notification("campanello", text));
        }
        lastRequest = request;
    }

    private Notification notification(String channel, String text) {
        // Only notifications on the posizione channel are ongoing, so the request alert can be
        // dismissed.
        return new Notification.Builder(this, channel)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(text)
                .setOngoing("posizione".equals(channel))
                .build();
    }
}
