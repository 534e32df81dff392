// Stand-in: a parcelable of the wearable callbacks (it carries no fields here).
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public class ListParcel implements Parcelable {
    public static final Parcelable.Creator<ListParcel> CREATOR = new Parcelable.Creator<ListParcel>() {
        @Override
        public ListParcel createFromParcel(Parcel in) {
            return new ListParcel();
        }

        @Override
        public ListParcel[] newArray(int size) {
            return new ListParcel[size];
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
