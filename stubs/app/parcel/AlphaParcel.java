// Stand-in: a parcelable of the wearable callbacks (it carries no fields here).
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public class AlphaParcel implements Parcelable {
    public static final Parcelable.Creator<AlphaParcel> CREATOR = new Parcelable.Creator<AlphaParcel>() {
        @Override
        public AlphaParcel createFromParcel(Parcel in) {
            return new AlphaParcel();
        }

        @Override
        public AlphaParcel[] newArray(int size) {
            return new AlphaParcel[size];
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
