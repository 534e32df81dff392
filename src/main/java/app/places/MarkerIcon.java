package app.places;

import app.consent.MapsFactories;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;

import preconditions.Require;

import icons.IconDescriptor;

public final class MarkerIcon {

    public Drawable drawable;
    public Bitmap bitmap;
    public IconDescriptor descriptor;

    public MarkerIcon(Drawable drawable, Bitmap bitmap) {
        this.drawable = drawable;
        this.bitmap = bitmap;
        this.descriptor = null;
    }

    // creates the descriptor lazily on first use
    public IconDescriptor getDescriptor() {
        if (descriptor == null) {
            Bitmap bitmapValue = bitmap;

            Require.notNull(bitmapValue, "image must not be null");
            try {
                iconfactory.IconDescriptorFactory bitmapFactory = MapsFactories.bitmapDescriptorFactory;
                Require.notNull(bitmapFactory, "IBitmapDescriptorFactory is not initialized");
                wrappers.WrappedObject bitmapHandle = bitmapFactory.fromBitmap(bitmapValue);
                descriptor = new IconDescriptor(bitmapHandle);
            } catch (RemoteException e) {
                // RemoteException is checked, so it is wrapped in an unchecked exception.
                throw new errors.WrappedException(e);
            }
        }
        return descriptor;
    }
}
