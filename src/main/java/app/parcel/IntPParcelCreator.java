/*
 * Rebuilds an IntPParcel by walking tagged fields until the header's end. Field 2 gives the code,
 * field 3 gives a nested PayloadParcelAlt read through its CREATOR, and unknown fields are
 * skipped.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

public final class IntPParcelCreator implements Parcelable.Creator  {
    @Override
    public final Object createFromParcel(Parcel in) {
        int end = ParcelReader.readHeader(in);
        int code = 0;
        PayloadParcelAlt payload = null;

        while (in.dataPosition() < end) {
            int header = in.readInt();
            switch ((char) header) {
                case 0x2:
                    code = ParcelReader.readIntField(in, header);
                    break;
                case 0x3:
                    payload = ParcelReader.readParcelableField(in, header, PayloadParcelAlt.CREATOR);
                    break;
                default:
                    ParcelReader.skipUnknownField(in, header);
            }
        }
        // Runs after the loop, once the read position has reached or passed end.
        ParcelReader.validateEnd(in, end);
        return new IntPParcel(code, payload);
    }
    @Override
    public final Object[] newArray(int size) {
        return new IntPParcel[size];
    }
}
