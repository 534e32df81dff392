package app.poi;

import app.consent.IntentUtils;

import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;

import java.util.Objects;

import map.GoogleMapHandle;
import map.OnMapReadyListener;
import mapcore.RemoteObject;
import maperror.WrappedException;

public final class CameraMoveCallback implements OnMapReadyListener {

    public final PoiListFragment fragment;

    public CameraMoveCallback(@NonNull final PoiListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onMapReady(@NonNull final GoogleMapHandle googleMap) {
        // clickedPoi must be set before the map reports ready, or this throws
        // NullPointerException.
        final LatLng clickedLatLng = fragment.clickedPoi.fix.toLatLng();

        RemoteObject object;
        try {
            object = IntentUtils.getCameraUpdateFactory().newLatLng(clickedLatLng);
            // A null update fails here with "null reference" instead of reaching moveCamera.
            Objects.requireNonNull(object, "null reference");
        } catch (final RemoteException exception) {
            // RemoteException is rethrown unchecked because onMapReady cannot declare it.
            throw new WrappedException(exception);
        }
        try {
            googleMap.delegate.moveCamera(object);
        } catch (final RemoteException exception) {
            throw new WrappedException(exception);
        }
    }



}
