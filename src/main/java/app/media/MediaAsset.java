/*
 * Binder interface exposing an image asset's URI, wrapped image, aspect ratio, width and height.
 */
package app.media;

import android.net.Uri;
import android.os.IInterface;

import app.dynamic.WrappedObject;

public interface MediaAsset extends IInterface {
    Uri getUri();

    WrappedObject getImage();

    double getAspectRatio();

    int getWidth();

    int getHeight();
}
