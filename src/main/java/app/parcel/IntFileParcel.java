/*
 * Holds an int code and a possibly null file descriptor, and writes them as tagged fields 2 and 3
 * between beginHeader and finishHeader, the layout IntFileParcelCreator reads back.
 */
package app.parcel;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import consent.ParcelWriter;
import safeparcel.ParcelBase;

import javax.annotation.Nullable;

public final class IntFileParcel extends ParcelBase {
    @Nullable
    public final ParcelFileDescriptor descriptor;
    public final int code;

    public static final Parcelable.Creator<IntFileParcel> CREATOR = new IntFileParcelCreator();

    public IntFileParcel(int code, ParcelFileDescriptor descriptor) {
        this.code = code;
        this.descriptor = descriptor;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // finishHeader is given this start position, so both fields must be written before it is
        // called.
        int start = ParcelWriter.beginHeader(dest, 20293);
        ParcelWriter.writeInt(dest, 2, code);
        ParcelWriter.writeParcelable(dest, 3, descriptor, flags);
        ParcelWriter.finishHeader(dest, start);
    }
}
