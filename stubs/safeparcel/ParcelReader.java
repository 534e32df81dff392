// Stand-in: the safe-parcel reader of Play services, handed on to its SafeParcelReader.
package safeparcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ParcelReader {
    public static int readHeader(Parcel in) {
        return SafeParcelReader.validateObjectHeader(in);
    }

    public static int readIntField(Parcel in, int header) {
        return SafeParcelReader.readInt(in, header);
    }

    public static <T extends Parcelable> T readParcelableField(Parcel in, int header, Parcelable.Creator<T> creator) {
        return SafeParcelReader.createParcelable(in, header, creator);
    }

    public static void skipUnknownField(Parcel in, int header) {
        SafeParcelReader.skipUnknownField(in, header);
    }

    public static void validateEnd(Parcel in, int end) {
        SafeParcelReader.ensureAtEnd(in, end);
    }
}
