// Stand-in: a parcelable of the wearable callbacks (it carries no fields here).
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public class BParcel implements Parcelable {
    public static final Parcelable.Creator<BParcel> CREATOR = new Parcelable.Creator<BParcel>() {
        @Override
        public BParcel createFromParcel(Parcel in) {
            return new BParcel();
        }

        @Override
        public BParcel[] newArray(int size) {
            return new BParcel[size];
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
