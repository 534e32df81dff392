/*
 * Writes an int code and a nested parcelable as numbered fields, 2 and 3, between a header and its
 * finish. A reader that matches fields by number can read them in any order and skip any it does
 * not know.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import consent.ParcelWriter;
import safeparcel.ParcelBase;

/**
 * Parcels an int code with a BParcel; field ids 2 and 3 must match IntBParcelCreator.
 */
public final class IntBParcel extends ParcelBase {

    public static final Parcelable.Creator<IntBParcel> CREATOR = new IntBParcelCreator();

    public final BParcel payload;

    public final int code;

    public IntBParcel(int code, BParcel payload) {
        this.code = code;
        this.payload = payload;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // beginHeader returns the start position that finishHeader needs to close the object, so
        // the two calls must bracket every field write.
        int start = ParcelWriter.beginHeader(dest, 20293);
        ParcelWriter.writeInt(dest, 2, code);
        ParcelWriter.writeParcelable(dest, 3, payload, flags);
        ParcelWriter.finishHeader(dest, start);
    }
}
