// Stand-in: a parcelable of the wearable callbacks (it carries no fields here).
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public class GridParcel implements Parcelable {
    public static final Parcelable.Creator<GridParcel> CREATOR = new Parcelable.Creator<GridParcel>() {
        @Override
        public GridParcel createFromParcel(Parcel in) {
            return new GridParcel();
        }

        @Override
        public GridParcel[] newArray(int size) {
            return new GridParcel[size];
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
