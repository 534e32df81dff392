// Stand-in for the Google Mobile Ads SDK (ads need Google's servers): a banner placeholder that
// loads, and an interstitial that loads, shows and is dismissed.
package com.google.android.gms.ads;

public final class AdRequest {
    AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
