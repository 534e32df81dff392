// Stand-in: a parcelable of the wearable callbacks (it carries no fields here).
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public class SpanParcel implements Parcelable {
    public static final Parcelable.Creator<SpanParcel> CREATOR = new Parcelable.Creator<SpanParcel>() {
        @Override
        public SpanParcel createFromParcel(Parcel in) {
            return new SpanParcel();
        }

        @Override
        public SpanParcel[] newArray(int size) {
            return new SpanParcel[size];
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
