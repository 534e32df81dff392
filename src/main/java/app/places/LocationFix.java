/*
 * Couples a platform Location with an optional Address. It decides whether a new fix should
 * replace an older one, using five-minute, 10 m and 20 m thresholds.
 */
package app.places;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

public final class LocationFix  {

    public Location location = null;
    public Address address = null;

    public static final int NO_SOURCE = 0;

    public LocationFix(Location location, Address address) {
        this.location = location;
        this.address = address;
    }

    //-----------------------------------------------------------------------------------------
    public boolean isBetterThan(LocationFix previousFix) {
        if (previousFix == null) {
            return true;
        }
        // A fix more than 300000 ms newer wins regardless of accuracy.
        if (location.getTime() > previousFix.location.getTime() + 300 * 1000) {
            return true;
        }
        // An accuracy radius smaller by more than 10 m wins: 5 m beats a previous 20 m, but 12 m
        // does not.
        if (location.getAccuracy() + 10.0f < previousFix.location.getAccuracy()) {
            return true;
        }

        // Otherwise all three must hold. The accuracy must match in whole metres or be under 20 m,
        // the fix must be over one second newer, and it must have moved at least 10 m. For example
        // 15 m accuracy, two seconds later and 12 m away passes.
        boolean hasBetterAccuracy = ((int)location.getAccuracy() == (int)previousFix.location.getAccuracy()) || (location.hasAccuracy() && location.getAccuracy() < 20.0f);
        boolean isNewer = (location.getTime() > previousFix.location.getTime() + 1000);
        boolean isMoved = (location.distanceTo(previousFix.location) >= 10.0f);

        return (hasBetterAccuracy && isNewer && isMoved);
    }
    //-----------------------------------------------------------------------------------------
    public LatLng toLatLng() {
        return (new LatLng(location.getLatitude(), location.getLongitude()));
    }

    //-----------------------------------------------------------------------------------------
    public boolean isRecent() {
        // True while the fix is at most five minutes old by the wall clock.
        return (System.currentTimeMillis() <= location.getTime() + 300 * 1000);
    }
}
