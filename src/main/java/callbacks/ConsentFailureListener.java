package callbacks;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import app.logging.ErrorLogger;
import consent.ConsentListener;

/** The consent update failed: logged, and the app goes on without the form. */
public final class ConsentFailureListener implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final ConsentListener listener;

    public ConsentFailureListener(ConsentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError error) {
        ErrorLogger.getInstance().log("Consent update failed: " + error.getMessage());
        // Consent counts as settled anyway, so ads and analytics are not held up waiting for a
        // form that never loads.
        listener.onConsentGiven();
    }
}
