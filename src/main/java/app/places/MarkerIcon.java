/*
 * Holds a marker image as a drawable and a bitmap, and converts the bitmap to a map
 * BitmapDescriptor on first request, then caches it.
 */
package app.places;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

public final class MarkerIcon {

    public Drawable drawable;
    public Bitmap bitmap;
    public BitmapDescriptor descriptor;

    public MarkerIcon(Drawable drawable, Bitmap bitmap) {
        this.drawable = drawable;
        this.bitmap = bitmap;
        this.descriptor = null;
    }

    // creates the descriptor lazily on first use
    public BitmapDescriptor getDescriptor() {
        // The descriptor is built once, so replacing bitmap later does not refresh it. A null
        // bitmap makes requireNonNull throw NullPointerException with the given message.
        if (descriptor == null) {
            Bitmap bitmapValue = bitmap;

            java.util.Objects.requireNonNull(bitmapValue, "image must not be null");
            descriptor = BitmapDescriptorFactory.fromBitmap(bitmapValue);
        }
        return descriptor;
    }
}
