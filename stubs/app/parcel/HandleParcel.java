// Stand-in: a parcelable of the wearable callbacks (it carries no fields here).
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public class HandleParcel implements Parcelable {
    public static final Parcelable.Creator<HandleParcel> CREATOR = new Parcelable.Creator<HandleParcel>() {
        @Override
        public HandleParcel createFromParcel(Parcel in) {
            return new HandleParcel();
        }

        @Override
        public HandleParcel[] newArray(int size) {
            return new HandleParcel[size];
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
