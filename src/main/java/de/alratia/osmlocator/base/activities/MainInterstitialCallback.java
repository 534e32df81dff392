package de.alratia.osmlocator.base.activities;

import a3.g_2;

import com.google.android.gms.ads.AdError;

import app.logging.ErrorLogger;

public final class MainInterstitialCallback extends g_2 {

    public final AppMainActivity.InterstitialOwner owner;

    public MainInterstitialCallback(final AppMainActivity.InterstitialOwner owner) {
        super();
        this.owner = owner;
    }

    /**
     * Clears the owner's stored interstitial so that instance, once shown, is not reused.
     */
    @Override
    public final void A() {
        this.owner.activity.interstitialAd = null;
    }

    @Override
    public final void y(final AdError adError) {
        ErrorLogger.getInstance().log("Failed to show interstitial ad (" + adError + ")");
    }

    @Override
    public final void w() {
        // Asks the owner activity to load the next interstitial so one is ready for the next show.
        owner.activity.loadInterstitialAd();
    }
}
