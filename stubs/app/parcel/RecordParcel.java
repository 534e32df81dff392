// Stand-in: a parcelable of the wearable callbacks (it carries no fields here).
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public class RecordParcel implements Parcelable {
    public static final Parcelable.Creator<RecordParcel> CREATOR = new Parcelable.Creator<RecordParcel>() {
        @Override
        public RecordParcel createFromParcel(Parcel in) {
            return new RecordParcel();
        }

        @Override
        public RecordParcel[] newArray(int size) {
            return new RecordParcel[size];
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
