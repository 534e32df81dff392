// Stand-in: a parcelable of the wearable callbacks (it carries no fields here).
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public class MapParcel implements Parcelable {
    public static final Parcelable.Creator<MapParcel> CREATOR = new Parcelable.Creator<MapParcel>() {
        @Override
        public MapParcel createFromParcel(Parcel in) {
            return new MapParcel();
        }

        @Override
        public MapParcel[] newArray(int size) {
            return new MapParcel[size];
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
