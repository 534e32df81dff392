// Stand-in: a parcelable of the wearable callbacks (it carries no fields here).
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public class HeaderParcel implements Parcelable {
    public static final Parcelable.Creator<HeaderParcel> CREATOR = new Parcelable.Creator<HeaderParcel>() {
        @Override
        public HeaderParcel createFromParcel(Parcel in) {
            return new HeaderParcel();
        }

        @Override
        public HeaderParcel[] newArray(int size) {
            return new HeaderParcel[size];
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
