/*
 * Handles a successful consent-information update. It records on the shared DatabaseManager
 * whether a consent form exists, lets the User Messaging Platform show the form if this user needs
 * one, and then tells the ConsentListener from the form's callback. That happens whether or not
 * the form produced an error.
 */
package consent;

import android.app.Activity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import app.logging.ErrorLogger;

/** After the consent update: shows the form when one is required, then consent is settled. */
public final class ConsentInfoUpdateListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final DatabaseManager manager;
    public final Activity activity;
    public final ConsentListener listener;

    public ConsentInfoUpdateListener(DatabaseManager manager, Activity activity, ConsentListener listener) {
        this.manager = manager;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        // connection receives the consent information only when a form is available, and null
        // otherwise.
        manager.connection = manager.consentInformation.isConsentFormAvailable() ? manager.consentInformation : null;
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, error -> {
            if (error != null)
                ErrorLogger.getInstance().log("Consent form: " + error.getMessage());
            // The listener runs even after a form error, so startup goes on instead of waiting for
            // consent.
            listener.onConsentGiven();
        });
    }
}
