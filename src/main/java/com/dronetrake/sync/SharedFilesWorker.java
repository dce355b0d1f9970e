/*
 * Runs as a WorkManager coroutine job. doWork hands SharedFilesTask to the IO dispatcher and
 * returns whatever that task produces as the worker's result. finishWithMessages turns a list of
 * message lines into the last_report text and a notification, then returns success.
 * blockedExtensions is a shared static set of extensions.
 */
package com.dronetrake.sync;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.work.CoroutineWorker;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.pelbetix.SharedFilesContinuation;
import app.pelbetix.SharedFilesTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import prefs.AppPrefs;
import support.FlightSyncUtils;

/** Uploads the files shared into the app: SharedFilesTask does the work on the IO dispatcher. */
public final class SharedFilesWorker extends CoroutineWorker {

    /** Lower-case extensions of video and image files, which are no flight logs. */
    public static final LinkedHashSet blockedExtensions = new LinkedHashSet(CollectionsKt.listOf(new String[]{
            "mp4", "mov", "avi", "mkv", "3gp", "webm", "jpg", "jpeg", "png", "gif", "heic", "heif", "webp", "dng", "bmp"}));

    public SharedFilesWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public final Object doWork(Continuation continuation) {
        SharedFilesContinuation sharedFilesContinuation;
        // A continuation of this method's own type with the top bit of label set marks a resume:
        // the bit is cleared, and the same continuation with its saved result is reused. Any other
        // continuation gets a fresh wrapper whose label starts at 0.
        if (continuation instanceof SharedFilesContinuation && (((SharedFilesContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            sharedFilesContinuation = (SharedFilesContinuation) continuation;
            sharedFilesContinuation.label -= Integer.MIN_VALUE;
        } else {
            sharedFilesContinuation = new SharedFilesContinuation(this, continuation);
        }
        Object result = sharedFilesContinuation.result;
        switch (sharedFilesContinuation.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                sharedFilesContinuation.label = 1;
                // Suspends (returns COROUTINE_SUSPENDED) until the step ends, then resumes in case 1.
                return BuildersKt.withContext(Dispatchers.getIO(), new SharedFilesTask(this, null), sharedFilesContinuation);
            case 1:
                ResultKt.throwOnFailure(result);
                // The task's value becomes the worker's result; a failure is rethrown on the line
                // above instead.
                return result;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }

    /**
     * Shows the lines where the user sees them: the report of the main screen and a notification
     * on the reminder channel.
     */
    public static ListenableWorker.Result finishWithMessages(SharedFilesWorker worker, Context context, List messages) {
        // Lines are joined with newlines and a -1 limit, so none are cut and the ellipsis is never
        // used.
        String text = CollectionsKt.joinToString(messages, "\n", "", "", -1, "...", null);
        // Day/month and hours:minutes without a year, put in brackets ahead of the report.
        String stamp = new SimpleDateFormat("dd/MM HH:mm", Locale.ITALY).format(new Date());
        // Writing last_report triggers MainActivity's listener while that screen is started.
        AppPrefs.prefs(context).edit().putString("last_report", "[" + stamp + "]\n" + text).apply();
        // The same preparation that the activity and the service run before they post
        // notifications.
        FlightSyncUtils.prepare(context);
        // BigTextStyle shows every line when expanded, and auto-cancel removes the notification on
        // tap.
        Notification notification = new Notification.Builder(context, "promemoria")
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setStyle(new Notification.BigTextStyle().bigText(text))
                .setAutoCancel(true)
                .build();
        // Id 2, so each report replaces the previous one but leaves the service's ids 1 and 3
        // alone.
        context.getSystemService(NotificationManager.class).notify(2, notification);
        // Always success, whatever the messages say.
        return ListenableWorker.Result.success();
    }
}
