package app.pelbetix;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.dronetrake.sync.MainActivity;

/**
 * Raccoglie in metodi statici singole chiamate alle API di sistema.
 */
public abstract class SystemHelper {

    /**
     * Empty on purpose; callers that need a no-op action can point here instead of declaring their
     * own empty method.
     */
    public static void doNothing() {
    }

    /**
     * Overwrites only the color mode field; every other setting in the configuration is left
     * untouched.
     */
    public static void setColorMode(Configuration configuration, int colorMode) {
        configuration.colorMode = colorMode;
    }

    /**
     * The channel id is fixed, so calling this again with a different name updates the existing
     * channel's label rather than creating a new channel.
     */
    public static NotificationChannel createAlertChannel(String name) {
        return new NotificationChannel("campanello", name, NotificationManager.IMPORTANCE_HIGH);
    }

    public static NotificationChannel createReminderChannel(String name) {
        return new NotificationChannel("promemoria", name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    /**
     * Low importance: updates on this channel appear without sound or heads-up.
     */
    public static NotificationChannel createLocationChannel(String name) {
        return new NotificationChannel("posizione", name, NotificationManager.IMPORTANCE_LOW);
    }

    public static void requireBatteryNotLow(JobInfo.Builder builder, boolean required) {
        builder.setRequiresBatteryNotLow(required);
    }

    public static void requireStorageNotLow(JobInfo.Builder builder, boolean required) {
        builder.setRequiresStorageNotLow(required);
    }

    /**
     * Uses startForegroundService, so the started service must call startForeground soon or the
     * system stops it.
     */
    public static void startForegroundService(MainActivity activity, Intent intent) {
        activity.startForegroundService(intent);
    }

    /**
     * Later drawing on this canvas is kept outside the rectangle until the clip state is restored.
     */
    public static void clipOutBounds(Canvas canvas, RectF rect) {
        canvas.clipOutRect(rect);
    }
}
