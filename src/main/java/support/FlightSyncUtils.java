/*
 * Registers three notification channels with the system NotificationManager, each built by
 * SystemHelper and named from a string resource of the app.
 */
package support;

import android.app.NotificationManager;
import android.content.Context;

import app.pelbetix.SystemHelper;

import com.dronetrake.sync.R;

public abstract class FlightSyncUtils {

    /** Creates the app's notification channels: live requests, upload reports, position. */
    public static void prepare(Context context) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(SystemHelper.createAlertChannel(context.getString(R.string.canale_campanello)));
        manager.createNotificationChannel(SystemHelper.createReminderChannel(context.getString(R.string.canale_promemoria)));
        manager.createNotificationChannel(SystemHelper.createLocationChannel(context.getString(R.string.canale_posizione)));
    }
}
