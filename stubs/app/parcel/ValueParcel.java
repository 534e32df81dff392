// Stand-in: a parcelable of the wearable callbacks (it carries no fields here).
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public class ValueParcel implements Parcelable {
    public static final Parcelable.Creator<ValueParcel> CREATOR = new Parcelable.Creator<ValueParcel>() {
        @Override
        public ValueParcel createFromParcel(Parcel in) {
            return new ValueParcel();
        }

        @Override
        public ValueParcel[] newArray(int size) {
            return new ValueParcel[size];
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
