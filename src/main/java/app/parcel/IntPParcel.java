/*
 * Pairs an int code with a PayloadParcelAlt and writes them as tagged fields 2 and 3 between
 * beginHeader and finishHeader. The payload is written with the same flags.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import consent.ParcelWriter;
import safeparcel.ParcelBase;

public final class IntPParcel extends ParcelBase {

    public static final Parcelable.Creator<IntPParcel> CREATOR = new IntPParcelCreator();

    /**
     * May be null when IntPParcelCreator builds this from a parcel that lacks field 3.
     */
    public final PayloadParcelAlt payload;

    public final int code;

    public IntPParcel(int code, PayloadParcelAlt payload) {
        this.code = code;
        this.payload = payload;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int start = ParcelWriter.beginHeader(dest, 20293);
        ParcelWriter.writeInt(dest, 2, code);
        ParcelWriter.writeParcelable(dest, 3, payload, flags);
        ParcelWriter.finishHeader(dest, start);
    }
}
