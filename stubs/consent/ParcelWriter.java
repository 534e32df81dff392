// Stand-in: the safe-parcel writer of Play services, handed on to its SafeParcelWriter.
package consent;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ParcelWriter {
    /** The header magic is always 20293, which SafeParcelWriter writes itself. */
    public static int beginHeader(Parcel dest, int magic) {
        return SafeParcelWriter.beginObjectHeader(dest);
    }

    public static void writeInt(Parcel dest, int id, int value) {
        SafeParcelWriter.writeInt(dest, id, value);
    }

    public static void writeParcelable(Parcel dest, int id, Parcelable value, int flags) {
        SafeParcelWriter.writeParcelable(dest, id, value, flags, false);
    }

    public static void finishHeader(Parcel dest, int start) {
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
