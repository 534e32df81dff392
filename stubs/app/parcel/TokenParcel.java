// Stand-in: a parcelable of the wearable callbacks (it carries no fields here).
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public class TokenParcel implements Parcelable {
    public static final Parcelable.Creator<TokenParcel> CREATOR = new Parcelable.Creator<TokenParcel>() {
        @Override
        public TokenParcel createFromParcel(Parcel in) {
            return new TokenParcel();
        }

        @Override
        public TokenParcel[] newArray(int size) {
            return new TokenParcel[size];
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
