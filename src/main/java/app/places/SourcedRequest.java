/*
 * Pairs a SourcedId with a mode and saves both in a Bundle, restored by the mirror-image
 * fromBundle.
 */
package app.places;

import android.os.Bundle;

//==============================================================================================
public final class SourcedRequest  {

    public final SourcedId key;
    public int mode;

    public SourcedRequest(SourcedId key, int mode) {
        this.key = key;
        this.mode = mode;
    }

    //-----------------------------------------------------------------------------------------
    public static Bundle toBundle(SourcedRequest marker) {
        Bundle b = null;
        if (marker != null) {
            b = new Bundle();
            String prefix = "ca" + ".l";
            Bundle keyBundle = null;
            if (marker.key != null) {
                keyBundle = new Bundle();
                keyBundle.putInt("ca" + ".k" + "1", marker.key.index);
                // The source is stored as its enum ordinal, so reordering the LocationSource
                // constants changes how saved bundles read back.
                keyBundle.putInt("ca" + ".k" + "2", marker.key.source.ordinal());
            }
            b.putBundle(prefix + "1", keyBundle);
            // mode is saved as its ChoiceOptions.ordinal and restored by indexing
            // ChoiceOptions.values(4), matching how Place stores kind.
            b.putInt(prefix + "2", options.ChoiceOptions.ordinal(marker.mode));
        }
        return b;
    }
    //------------------------------------------------------------------------------------------
    public static SourcedRequest fromBundle(Bundle b) {
        // A missing key sub-bundle restores a null key. Otherwise the source is rebuilt by
        // indexing LocationSource.values() with the stored ordinal, which must be 0 or 1.
        SourcedRequest marker = null;
        if (b != null) {
            String prefix = "ca" + ".l";
            Bundle keyBundle = b.getBundle(prefix + "1");
            marker = new SourcedRequest(
                    keyBundle != null
                            ? new SourcedId(keyBundle.getInt("ca" + ".k" + "1"),
                                    LocationSource.values()[keyBundle.getInt("ca" + ".k" + "2")])
                            : null,
                    options.ChoiceOptions.values(4)[b.getInt(prefix + "2")]);
        }
        return marker;
    }

    //------------------------------------------------------------------------------------------
}
//==============================================================================================
