/*
 * Rebuilds an IntPayloadParcel. After reading the header's end position, it reads one field header
 * at a time and dispatches on its low 16 bits to read the code, read the nested PayloadParcel, or
 * skip the field.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

public final class IntPayloadParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        int end = ParcelReader.readHeader(in);
        // Missing fields keep these defaults: code 0 and payload null.
        int code = 0;
        PayloadParcel payload = null;

        while (in.dataPosition() < end) {
            int header = in.readInt();
            switch ((char) header) {
                case 0x2:
                    code = ParcelReader.readIntField(in, header);
                    break;
                case 0x3:
                    payload = ParcelReader.readParcelableField(in, header, PayloadParcel.CREATOR);
                    break;
                default:
                    ParcelReader.skipUnknownField(in, header);
            }
        }
        ParcelReader.validateEnd(in, end);
        return new IntPayloadParcel(code, payload);
    }
    @Override
    public final Object[] newArray(int size) {
        return new IntPayloadParcel[size];
    }
}
