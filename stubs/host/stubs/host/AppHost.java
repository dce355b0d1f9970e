// Stand-in for the Android device that hosts the app: under Robolectric it starts the app's process
// as a device would (the manifest's startup provider, which initializes WorkManager) and launches
// MainActivity from the launcher. Run alone (README), it prints what the main screen shows.
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.impl.WorkManagerImpl;

import com.dronetrake.sync.MainActivity;
import com.dronetrake.sync.PosizioneService;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public final class AppHost {

    /** Starts the app's process: each run gets a new WorkManager, as a new process would. */
    public static void startProcess() throws ReflectiveOperationException {
        clear(WorkManagerImpl.class, "sDefaultInstance");
        clear(WorkManagerImpl.class, "sDelegatedInstance");
        clear(AppInitializer.class, "sInstance");
        PosizioneService.running = false;
        Robolectric.setupContentProvider(InitializationProvider.class, "com.dronetrake.sync.androidx-startup");
    }

    private static void clear(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Launches MainActivity as the launcher does. */
    public static ActivityController<MainActivity> launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.dronetrake.sync", MainActivity.class.getName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** Runs the main thread until the condition holds, while the app's background work goes on. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** The texts of a view tree, one view a line. */
    public static String screen(View view) {
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(screen(((ViewGroup) view).getChildAt(i)));
            }
        } else if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            TextView textView = (TextView) view;
            String shown = view instanceof EditText && textView.length() == 0 ? "[" + textView.getHint() + "]" : textView.getText().toString();
            String state = view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? "(x) " : "( ) ") : "";
            if (shown.length() > 0) {
                text.append(state).append(shown).append('\n');
            }
        }
        return text.toString();
    }

    @Test
    public void showMainScreen() throws Exception {
        startProcess();
        MainActivity activity = launch().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + activity.getTitle() + " ==\n" + screen(activity.getWindow().getDecorView()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            ListView items = ((AlertDialog) dialog).getListView();
            System.out.println("== dialog ==");
            for (int i = 0; i < items.getCount(); i++) {
                System.out.println("- " + items.getItemAtPosition(i));
            }
        }
    }
}
