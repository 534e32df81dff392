// Stand-in for the User Messaging Platform consent SDK (its form comes from Google's servers):
// the consent update succeeds (a caller may make the next one fail), and the form closes at once.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class ConsentInformation {
    public interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    /** When set, the next update fails with this error (then it is cleared). */
    public static FormError nextUpdateError;

    int status = ConsentStatus.UNKNOWN;

    public int getConsentStatus() {
        return status;
    }

    /** An update asks for consent until the user has answered the form once. */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
            OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
        // Unlike the UMP SDK, every user needs consent here, and the parameters are ignored.
        FormError error = nextUpdateError;
        nextUpdateError = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                failure.onConsentInfoUpdateFailure(error);
                return;
            }
            if (status == ConsentStatus.UNKNOWN)
                status = ConsentStatus.REQUIRED;
            success.onConsentInfoUpdateSuccess();
        });
    }

    public boolean isConsentFormAvailable() {
        return status != ConsentStatus.UNKNOWN;
    }
}
