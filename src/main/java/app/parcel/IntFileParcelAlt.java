/*
 * Has the same layout as IntFileParcel: an int code as field 2 and a possibly null file descriptor
 * as field 3, written between beginHeader and finishHeader. Reading it back goes through
 * IntFileParcelAltCreator.
 */
package app.parcel;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import consent.ParcelWriter;
import safeparcel.ParcelBase;

import javax.annotation.Nullable;

public final class IntFileParcelAlt extends ParcelBase {

    public final int code;

    public static final Parcelable.Creator<IntFileParcelAlt> CREATOR = new IntFileParcelAltCreator();

    @Nullable
    public final ParcelFileDescriptor descriptor;

    public IntFileParcelAlt(int code, ParcelFileDescriptor descriptor) {
        this.code = code;
        this.descriptor = descriptor;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The start position is kept for finishHeader, which closes the header after both fields.
        int start = ParcelWriter.beginHeader(dest, 20293);
        ParcelWriter.writeInt(dest, 2, code);
        ParcelWriter.writeParcelable(dest, 3, descriptor, flags);
        ParcelWriter.finishHeader(dest, start);
    }
}
