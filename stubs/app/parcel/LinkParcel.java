// Stand-in: a parcelable of the wearable callbacks (it carries no fields here).
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public class LinkParcel implements Parcelable {
    public static final Parcelable.Creator<LinkParcel> CREATOR = new Parcelable.Creator<LinkParcel>() {
        @Override
        public LinkParcel createFromParcel(Parcel in) {
            return new LinkParcel();
        }

        @Override
        public LinkParcel[] newArray(int size) {
            return new LinkParcel[size];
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
