// Stand-in: a parcelable of the wearable callbacks (it carries no fields here).
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public class OptionParcel implements Parcelable {
    public static final Parcelable.Creator<OptionParcel> CREATOR = new Parcelable.Creator<OptionParcel>() {
        @Override
        public OptionParcel createFromParcel(Parcel in) {
            return new OptionParcel();
        }

        @Override
        public OptionParcel[] newArray(int size) {
            return new OptionParcel[size];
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
