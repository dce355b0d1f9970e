package app.pelbetix;

import androidx.core.content.ContextCompat;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.List;

/**
 * Percorsi e app di volo note in cui cercare i registri di volo (FlightRecord).
 */
public abstract class FlightRecordLocator {

    /** Percorsi relativi in cui le app di volo salvano i FlightRecord. */
    public static final List<String> recordPaths = CollectionsKt.listOf(new String[]{
            "DJI/com.dji.industry.pilot/FlightRecord",
            "DJI/dji.pilot/FlightRecord",
            "Android/data/dji.pilot/files/FlightRecord",
            "Android/data/com.dji.industry.pilot/files/FlightRecord",
            "Android/data/dji.go.v5/files/FlightRecord",
            "Android/data/dji.go.v4/files/FlightRecord"});

    /** App di volo note, nell'ordine in cui vengono cercate. */
    public static final List<StorageAppEntry> knownApps = CollectionsKt.listOf(new StorageAppEntry[]{
            new StorageAppEntry("dji.go.v5", "DJI Fly", "Android/data/dji.go.v5/files/FlightRecord"),
            new StorageAppEntry("com.dji.industry.pilot", "DJI Pilot 2", "DJI/com.dji.industry.pilot/FlightRecord"),
            new StorageAppEntry("dji.pilot", "DJI Pilot", "DJI/dji.pilot/FlightRecord"),
            new StorageAppEntry("dji.go.v4", "DJI GO 4", "Android/data/dji.go.v4/files/FlightRecord")
    });

    /**
     * Prima app installata tra quelle note;
     * {@code null} se nessuna è sul dispositivo.
     */
    public static StorageAppEntry findInstalledApp(Context c) {
        for (StorageAppEntry app : knownApps) {
            Object r;
            try {
                r = c.getPackageManager().getPackageInfo(app.packageName, 0);
            } catch (Throwable t) {
                r = ResultKt.createFailure(t);
            }
            // The lookup result is wrapped on failure; any unwrapped result means the package is
            // installed, and the first match in list order wins.
            if (!(r instanceof Result.Failure)) return app;
        }
        return null;
    }

    /** Vero solo fino ad Android 10, se il permesso di lettura della memoria è concesso. */
    public static boolean hasStoragePermission(Context c) {
        Intrinsics.checkNotNullParameter(c, "c");
        // Returns false on API 30 and above whatever the permission state, because this read
        // permission no longer grants broad storage access there.
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q
                && ContextCompat.checkSelfPermission(c, "android.permission.READ_EXTERNAL_STORAGE")
                == PackageManager.PERMISSION_GRANTED;
    }
}
