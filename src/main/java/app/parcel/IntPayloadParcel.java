/*
 * Pairs an int code with a PayloadParcel and writes them as tagged fields 2 and 3 between
 * beginHeader and finishHeader. IntPayloadParcelCreator reads them in that layout.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import consent.ParcelWriter;
import safeparcel.ParcelBase;

public final class IntPayloadParcel extends ParcelBase {
    public final int code;
    public final PayloadParcel payload;

    public static final Parcelable.Creator<IntPayloadParcel> CREATOR = new IntPayloadParcelCreator();

    public IntPayloadParcel(int code, PayloadParcel payload) {
        this.code = code;
        this.payload = payload;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The field numbers here must match the case labels in IntPayloadParcelCreator.
        int start = ParcelWriter.beginHeader(dest, 20293);
        ParcelWriter.writeInt(dest, 2, code);
        ParcelWriter.writeParcelable(dest, 3, payload, flags);
        ParcelWriter.finishHeader(dest, start);
    }
}
