// Stand-in: a parcelable of the wearable callbacks (it carries no fields here).
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public class SetParcel implements Parcelable {
    public static final Parcelable.Creator<SetParcel> CREATOR = new Parcelable.Creator<SetParcel>() {
        @Override
        public SetParcel createFromParcel(Parcel in) {
            return new SetParcel();
        }

        @Override
        public SetParcel[] newArray(int size) {
            return new SetParcel[size];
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
