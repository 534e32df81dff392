// Stand-in: a parcelable of the wearable callbacks (it carries no fields here).
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public class JobParcel implements Parcelable {
    public static final Parcelable.Creator<JobParcel> CREATOR = new Parcelable.Creator<JobParcel>() {
        @Override
        public JobParcel createFromParcel(Parcel in) {
            return new JobParcel();
        }

        @Override
        public JobParcel[] newArray(int size) {
            return new JobParcel[size];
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
