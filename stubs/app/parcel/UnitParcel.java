// Stand-in: a parcelable of the wearable callbacks (it carries no fields here).
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public class UnitParcel implements Parcelable {
    public static final Parcelable.Creator<UnitParcel> CREATOR = new Parcelable.Creator<UnitParcel>() {
        @Override
        public UnitParcel createFromParcel(Parcel in) {
            return new UnitParcel();
        }

        @Override
        public UnitParcel[] newArray(int size) {
            return new UnitParcel[size];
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
