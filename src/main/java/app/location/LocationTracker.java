package app.location;

import java.util.ArrayList;

import app.core.PlacesListener;
import app.places.LocationFix;
import app.places.Place;

/** The places model as the location side sees it: locations in, places and state out. */
public interface LocationTracker {
    void registerSensors();
    void setUserLocation(LocationFix location);
    void onUserLocationUpdate(LocationFix location);
    void setSearchLocation(LocationFix location, boolean notifyNoPoi);
    int getStatus();
    LocationFix getActiveLocation();
    ArrayList<Place> getActivePois();
    boolean hasLocation();
    boolean hasPois();
    void addListener(PlacesListener listener);
    /**
     * The counterpart of addListener, despite the different name.
     */
    void removePlacesListener(PlacesListener listener);
    void refreshLoaders();
}
