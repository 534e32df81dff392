// Stand-in for the Google Maps SDK (Google Play services renders maps; it is absent here).
// Keeps markers, camera, map type, padding, location source and listeners in memory; the
// click and gesture methods at the end let a caller act as the user on the map.
package com.google.android.gms.maps;

import android.location.Location;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public final List<Marker> markers = new ArrayList<>();
    public final UiSettings uiSettings = new UiSettings();
    public CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    public int mapType = MAP_TYPE_NORMAL;
    public int[] padding = new int[4];
    public boolean myLocationEnabled;
    public Location myLocation;
    public LocationSource locationSource;
    public OnMarkerClickListener markerClickListener;
    public OnInfoWindowClickListener infoWindowClickListener;
    public OnCameraMoveStartedListener cameraMoveStartedListener;

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, options);
        markers.add(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.change.apply(camera);
    }

    public void animateCamera(CameraUpdate update) {
        // Fires the listener and then moves the camera at once, where the Maps SDK moves it over a
        // short animation.
        notifyCameraMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding = new int[] { left, top, right, bottom };
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Only records the flag, with no permission check, where the Maps SDK throws a
        // SecurityException if location permission has not been granted.
        myLocationEnabled = enabled;
    }

    /** The source activates while the map shows; the blue dot follows what it reports. */
    public void setLocationSource(LocationSource source) {
        if (locationSource != null)
            locationSource.deactivate();
        locationSource = source;
        if (source != null)
            source.activate(location -> myLocation = location);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        cameraMoveStartedListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        // Calls the callback at once on the caller's thread, where the Maps SDK calls it only
        // after the map has finished rendering.
        callback.onMapLoaded();
    }

    void notifyCameraMoveStarted(int reason) {
        if (cameraMoveStartedListener != null)
            cameraMoveStartedListener.onCameraMoveStarted(reason);
    }

    /** The user taps a marker: its listener may consume the tap. */
    public boolean clickMarker(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    /** The user taps a marker's info window. */
    public void clickInfoWindow(Marker marker) {
        if (infoWindowClickListener != null)
            infoWindowClickListener.onInfoWindowClick(marker);
    }

    /** The user drags the map. */
    public void dragCamera(CameraUpdate update) {
        notifyCameraMoveStarted(OnCameraMoveStartedListener.REASON_GESTURE);
        moveCamera(update);
    }
}
