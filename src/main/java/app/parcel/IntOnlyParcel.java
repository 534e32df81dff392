/*
 * Carries a single int code and writes it as tagged field 2 inside a header opened by beginHeader
 * and closed by finishHeader. IntOnlyParcelCreator reads it back.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import consent.ParcelWriter;
import safeparcel.ParcelBase;

public final class IntOnlyParcel extends ParcelBase {
    public final int code;

    public static final Parcelable.Creator<IntOnlyParcel> CREATOR = new IntOnlyParcelCreator();

    public IntOnlyParcel(int code) {
        this.code = code;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int start = ParcelWriter.beginHeader(dest, 20293);
        ParcelWriter.writeInt(dest, 2, code);
        ParcelWriter.finishHeader(dest, start);
    }
}
