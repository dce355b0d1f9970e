package app.pelbetix;

import kotlin.jvm.internal.Intrinsics;

import android.location.Location;
import android.location.LocationListener;

import com.dronetrake.sync.PosizioneService;

/**
 * Salva nel servizio l'ultima posizione ricevuta.
 */
public final class LocationUpdateListener implements LocationListener {
    public final PosizioneService service;

    public LocationUpdateListener(PosizioneService service) {
        this.service = service;
    }

    /**
     * Only the latest fix is kept; each update overwrites the previous one without any filtering
     * on accuracy.
     */
    @Override
    public final void onLocationChanged(Location posizione) {
        // Fails right away if the platform passes a null location, so no null ever reaches the
        // service.
        Intrinsics.checkNotNullParameter(posizione, "posizione");
        service.lastLocation = posizione;
    }
}
