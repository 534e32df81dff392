// Stand-in for the Google Mobile Ads SDK (ads need Google's servers): a banner placeholder that
// loads, and an interstitial that loads, shows and is dismissed.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    /**
     * Does nothing, unlike the real SDK.
     */
    public static void initialize(Context context) {
    }
}
