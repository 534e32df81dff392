// Stand-in: the AIDL parcel helper of Play services.
package binder;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelUtil {
    /** A typed value as AIDL writes it: a non-zero int, then the value; zero for null. */
    public static <T> T readTyped(Parcel data, Parcelable.Creator<T> creator) {
        return data.readInt() == 0 ? null : creator.createFromParcel(data);
    }
}
