/*
 * Rebuilds an IntOnlyParcel by scanning tagged fields up to the header's end, keeping field 2 as
 * the code and skipping every other field.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

public final class IntOnlyParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        int end = ParcelReader.readHeader(in);
        // Stays 0 if field 2 is missing. If field 2 repeats, the last copy wins.
        int code = 0;

        while (in.dataPosition() < end) {
            int header = in.readInt();
            switch ((char) header) {
                case 0x2:
                    code = ParcelReader.readIntField(in, header);
                    break;
                default:
                    ParcelReader.skipUnknownField(in, header);
            }
        }
        ParcelReader.validateEnd(in, end);
        return new IntOnlyParcel(code);
    }
    @Override
    public final Object[] newArray(int size) {
        return new IntOnlyParcel[size];
    }
}
