// Stand-in for the User Messaging Platform consent SDK (its form comes from Google's servers):
// the consent update succeeds (a caller may make the next one fail), and the form closes at once.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
