/*
 * Click listener that forwards to BaseMapFragment.resetMap, so the fragment subclass decides what
 * a reset does; the base version does nothing.
 */
package app.poi;

import android.view.View;

import androidx.annotation.NonNull;

public final class ResetMapClickListener implements View.OnClickListener {
    public final BaseMapFragment mapFragment;

    public ResetMapClickListener(@NonNull final BaseMapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

    @Override
    public void onClick(final View view) {
        mapFragment.resetMap();
    }
}
