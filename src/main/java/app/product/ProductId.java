package app.product;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

/** What happens when a reopened consent form closes: the new choice applies from the next start. */
public enum ProductId implements ConsentForm.OnConsentFormDismissedListener {
    /**
     * The single constant serves as a listener that keeps no state.
     */
    DEFAULT;

    @Override
    public void onConsentFormDismissed(FormError error) {
    }
}
