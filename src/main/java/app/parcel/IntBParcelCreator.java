/*
 * Rebuilds an IntBParcel from a parcel by walking its tagged fields up to the header's end. Field
 * 2 becomes the int code, field 3 becomes a nested BParcel, and any other field is skipped.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

public final class IntBParcelCreator implements Parcelable.Creator  {
    @Override
    public final Object createFromParcel(Parcel in) {
        int end = ParcelReader.readHeader(in);
        // If a field is absent, its default stands: code stays 0 and payload stays null. If a
        // field repeats, its last value wins.
        int code = 0;
        BParcel payload = null;

        while (in.dataPosition() < end) {
            int header = in.readInt();
            switch ((char) header) {
                case 0x2:
                    code = ParcelReader.readIntField(in, header);
                    break;
                case 0x3:
                    payload = ParcelReader.readParcelableField(in, header, BParcel.CREATOR);
                    break;
                default:
                    ParcelReader.skipUnknownField(in, header);
            }
        }
        ParcelReader.validateEnd(in, end);
        return new IntBParcel(code, payload);
    }
    @Override
    public final Object[] newArray(int size) {
        return new IntBParcel[size];
    }
}
