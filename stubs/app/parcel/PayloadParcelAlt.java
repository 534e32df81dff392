// Stand-in: a parcelable of the wearable callbacks (it carries no fields here).
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public class PayloadParcelAlt implements Parcelable {
    public static final Parcelable.Creator<PayloadParcelAlt> CREATOR = new Parcelable.Creator<PayloadParcelAlt>() {
        @Override
        public PayloadParcelAlt createFromParcel(Parcel in) {
            return new PayloadParcelAlt();
        }

        @Override
        public PayloadParcelAlt[] newArray(int size) {
            return new PayloadParcelAlt[size];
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
