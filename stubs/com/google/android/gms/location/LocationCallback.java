// Stand-in for the fused location provider and settings client of Google Play services,
// backed by android.location.LocationManager.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
