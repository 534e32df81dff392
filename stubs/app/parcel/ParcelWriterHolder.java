// Stand-in: a parcelable of the wearable callbacks (it carries no fields here).
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelWriterHolder implements Parcelable {
    public static final Parcelable.Creator<ParcelWriterHolder> CREATOR = new Parcelable.Creator<ParcelWriterHolder>() {
        @Override
        public ParcelWriterHolder createFromParcel(Parcel in) {
            return new ParcelWriterHolder();
        }

        @Override
        public ParcelWriterHolder[] newArray(int size) {
            return new ParcelWriterHolder[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
