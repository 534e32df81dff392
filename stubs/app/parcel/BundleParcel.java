// Stand-in: a parcelable of the wearable callbacks (it carries no fields here).
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public class BundleParcel implements Parcelable {
    public static final Parcelable.Creator<BundleParcel> CREATOR = new Parcelable.Creator<BundleParcel>() {
        @Override
        public BundleParcel createFromParcel(Parcel in) {
            return new BundleParcel();
        }

        @Override
        public BundleParcel[] newArray(int size) {
            return new BundleParcel[size];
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
