package util;

import android.app.Activity;
import android.content.DialogInterface;

import com.google.android.ump.UserMessagingPlatform;

import consent.ConsentListener;

/** "Consent" in the missing-consent dialog: the form opens again, and its answer is checked again. */
public final class ConsentDialogListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final ConsentListener listener;

    public ConsentDialogListener(Activity activity, ConsentListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The listener is told whatever the form returns, even an error, so the consent is checked
        // again.
        UserMessagingPlatform.showPrivacyOptionsForm(activity, error -> listener.onConsentGiven());
    }
}
