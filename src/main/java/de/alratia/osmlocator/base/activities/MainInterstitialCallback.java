/*
 * Handles the full-screen events of an interstitial ad for AppMainActivity through its
 * InterstitialOwner. It drops the activity's ad reference once the ad is shown and loads a new ad
 * after dismissal.
 */
package de.alratia.osmlocator.base.activities;


import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.logging.ErrorLogger;

public final class MainInterstitialCallback extends FullScreenContentCallback {

    public final AppMainActivity.InterstitialOwner owner;

    public MainInterstitialCallback(final AppMainActivity.InterstitialOwner owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        // The reference is cleared as soon as the ad appears. A failure to show only logs and
        // triggers no reload.
        this.owner.activity.interstitialAd = null;
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(final AdError adError) {
        ErrorLogger.getInstance().log("Failed to show interstitial ad (" + adError + ")");
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        owner.activity.loadInterstitialAd();
    }
}
