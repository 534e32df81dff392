// Stand-in for the Google Maps SDK (Google Play services renders maps; it is absent here).
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    public MapView mapView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mapView == null)
            mapView = new MapView(requireContext());
        return mapView;
    }

    /** Answers once the fragment's map exists, on the main looper. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (mapView == null)
            mapView = new MapView(requireContext());
        mapView.getMapAsync(callback);
    }
}
