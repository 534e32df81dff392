// Stand-in: the safe-parcel base class of Play services (AbstractSafeParcelable).
package safeparcel;

import android.os.Parcelable;

public abstract class ParcelBase implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
