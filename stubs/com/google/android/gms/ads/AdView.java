// Stand-in for the Google Mobile Ads SDK (ads need Google's servers): a banner placeholder that
// loads, and an interstitial that loads, shows and is dismissed.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** A grey "Ad" banner. A request without an ad unit id fails to load, as with the real SDK. */
public final class AdView extends TextView {
    String adUnitId = "";
    AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Loads with no network request, unlike the real SDK.
     */
    public void loadAd(AdRequest request) {
        post(() -> {
            if (adUnitId.isEmpty()) {
                if (listener != null)
                    listener.onAdFailedToLoad(new LoadAdError(1, "Invalid request: the ad unit id is missing"));
                return;
            }
            setText("Ad");
            if (listener != null)
                listener.onAdLoaded();
        });
    }
}
