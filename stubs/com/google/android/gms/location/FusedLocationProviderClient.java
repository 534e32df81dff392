// Stand-in for the fused location provider and settings client of Google Play services,
// backed by android.location.LocationManager.
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("MissingPermission")
public final class FusedLocationProviderClient {
    static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };
    static final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    final LocationManager manager;

    FusedLocationProviderClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest location any provider knows, or null. */
    public Task<Location> getLastLocation() {
        Location best = null;
        for (String provider : PROVIDERS) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime()))
                best = location;
        }
        return Tasks.forResult(best);
    }

    /**
     * Ignores the request's priority and fastest interval, which the Play services client honours,
     * and registers only providers switched on at this moment, with no distance filter.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        LocationListener listener = location -> callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
        listeners.put(callback, listener);
        for (String provider : PROVIDERS) {
            if (manager.isProviderEnabled(provider))
                manager.requestLocationUpdates(provider, request.interval, 0, listener, looper);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null)
            manager.removeUpdates(listener);
        return Tasks.forResult(null);
    }
}
