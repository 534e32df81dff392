package app.settings;

import android.content.Context;

/** What this flavour shows; the bakery flavour shows ads under consent and each place's website. */
public final class DisplaySettings {

    /**
     * Set from outside; getInstance returns null until it is.
     */
    public static DisplaySettings instance;

    /** The consent form is asked for before ads show. */
    public final boolean consentRequired = true;
    /** No banner on the details screen. */
    public final boolean adsHidden = false;
    /** Hides web search on the details screen: its button and its menu item. */
    public final boolean webSearchHidden = false;
    /**
     * Lets the details screen open the website kept in the alternative name.
     */
    public final boolean websiteEnabled = true;
    /** The opening hours (the local name field) and the website (the alternative name) in the detail lines. */
    public final boolean showLocalName = true;
    public final boolean showAltName = false;
    /** Places without a name of their own are left out. */
    public final boolean enabled = false;

    /**
     * The context is unused; every value is fixed for this flavour.
     */
    public DisplaySettings(Context context) {
    }

    public static DisplaySettings getInstance() {
        return instance;
    }
}
