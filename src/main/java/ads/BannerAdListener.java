/*
 * Swaps a banner's placeholder for the ad. Once the banner loads, the text view is hidden and the
 * ad is shown; a failed load logs the error and hides the ad, so the text view stays in its place.
 */
package ads;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import app.logging.ErrorLogger;

/** The banner when it loads; the text view in its place when it fails. */
public final class BannerAdListener extends AdListener {
    public final Activity activity;
    public final TextView textView;
    public final AdView adView;

    public BannerAdListener(Activity activity, TextView textView, AdView adView) {
        this.activity = activity;
        this.textView = textView;
        this.adView = adView;
    }

    @Override
    public void onAdLoaded() {
        textView.setVisibility(View.INVISIBLE);
        adView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        ErrorLogger.getInstance().log("Failed to load banner ad (" + error + ")");
        // GONE rather than INVISIBLE, so the failed banner gives up its layout space; on success
        // the text view only turns INVISIBLE and keeps its space.
        adView.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);
    }
}
