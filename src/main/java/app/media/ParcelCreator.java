/*
 * Parcelable creator that rebuilds a ParcelableConfig from a parcel and allocates typed arrays of
 * it.
 */
package app.media;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new ParcelableConfig(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ParcelableConfig[size];
    }
}
