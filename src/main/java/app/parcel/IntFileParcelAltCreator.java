/*
 * Reads an object written as numbered fields. After the header it loops up to the end position,
 * taking field 2 as the code and field 3 as a file descriptor and skipping any other field. It
 * then checks that reading stopped at the end position.
 */
package app.parcel;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import safeparcel.ParcelReader;

/**
 * Reads back what IntFileParcelAlt writes; the descriptor stays null when field 3 is absent.
 */
public final class IntFileParcelAltCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        int end = ParcelReader.readHeader(in);
        // These defaults hold for fields the parcel lacks: code 0 and a null descriptor.
        int code = 0;
        ParcelFileDescriptor descriptor = null;

        while (in.dataPosition() < end) {
            int header = in.readInt();
            // The char cast keeps the low 16 bits of the header as the field id, e.g. a header
            // whose low bits are 0x0002 is field 2; the read helpers handle the header's upper
            // bits.
            switch ((char) header) {
                case 0x2:
                    code = ParcelReader.readIntField(in, header);
                    break;
                case 0x3:
                    descriptor = ParcelReader.readParcelableField(in, header, ParcelFileDescriptor.CREATOR);
                    break;
                default:
                    ParcelReader.skipUnknownField(in, header);
            }
        }
        ParcelReader.validateEnd(in, end);
        return new IntFileParcelAlt(code, descriptor);
    }
    @Override
    public final Object[] newArray(int size) {
        return new IntFileParcelAlt[size];
    }
}
