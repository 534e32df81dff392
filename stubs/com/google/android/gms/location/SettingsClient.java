// Stand-in for the fused location provider and settings client of Google Play services,
// backed by android.location.LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class SettingsClient {
    /** LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE: nothing the user can be asked for here. */
    public static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;

    final Context context;

    SettingsClient(Context context) {
        this.context = context;
    }

    /** Succeeds when location is switched on in the system. */
    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The requests are ignored here, unlike the real client, which checks each.
        if (manager.isLocationEnabled())
            return Tasks.forResult(new LocationSettingsResponse());
        return Tasks.forException(new ApiException(new Status(SETTINGS_CHANGE_UNAVAILABLE)));
    }
}
