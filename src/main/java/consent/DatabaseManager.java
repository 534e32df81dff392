package consent;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import app.product.ProductId;

/** The consent manager: the consent SDK's information and the form the settings reopen. */
public final class DatabaseManager {

    /**
     * This is set from outside, and getInstance() returns null until then.
     */
    public static DatabaseManager instance;

    public final Context context;
    public ConsentInformation consentInformation;
    /** The consent form, once the SDK has one for this user; without it the settings hide the entry. */
    public ConsentInformation connection;

    public DatabaseManager(Context context) {
        this.context = context;
    }

    public static DatabaseManager getInstance() {
        return instance;
    }

    /**
     * UNKNOWN until consentInformation is set. After that the SDK status picks the constant by
     * position, e.g. 3 gives OBTAINED.
     */
    public ConsentState getConsentState() {
        if (consentInformation == null)
            return ConsentState.UNKNOWN;
        return ConsentState.values()[consentInformation.getConsentStatus()];
    }

    /** Reopens the consent form. */
    public void launch(Activity activity, ProductId product) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, product);
    }
}
