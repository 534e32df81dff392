/*
 * Keeps one Google Play Billing connection for the app and tracks the feature level it unlocks.
 * The constructor restores the level from default shared preferences and starts connecting. A
 * successful setup asks for details of one in-app product and for existing purchases, while a
 * failed setup or a disconnection schedules another connection attempt with a growing delay.
 * launchBillingFlow() needs the fetched product details, and purchase updates are handed to a task
 * on the main thread. Level changes are written back to preferences and announced to registered
 * listeners.
 */
package app.billing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;



import app.core.DataModel;
import app.logging.ErrorLogger;
import app.places.ChangeKind;
import app.ui.DialogUtils;
import options.ChoiceOptions;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import de.alratia.bakerylocator.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;



public final class BillingManager implements PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * Shared instance read by getInstance(); it holds a Context, which is why the
     * static-field-leak lint warning is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    public static BillingManager instance;

    public final BillingClient billingClient;

    public final Context context;

    /**
     * While this is null, launchBillingFlow() only shows an error dialog and logs instead of
     * starting a purchase.
     */
    public ProductDetails productDetails;

    /**
     * Wait before the next reconnect attempt; g() doubles it after each scheduling, and a
     * successful setup resets it to 1000.
     */
    public long retryDelayMs = 1000;

    /**
     * Set only once setup succeeds; queryInAppPurchases() does nothing while it is false.
     */
    public boolean detailsRequested = false;

    public int featureLevel;

    /**
     * Notified by setFeatureLevel() only when the level actually changes.
     */
    public final ArrayList<FeatureLevelListener> listeners = new ArrayList<>();

    public static BillingManager getInstance() {
        // Read into a local so the null check and the return see the same reference; a missing
        // instance throws rather than returning null.
        BillingManager instance = BillingManager.instance;
        if (instance == null) {
            throw new IllegalArgumentException("BillingManager.initInstance() must be called before BillingManager.getInstance()");
        }
        return instance;
    }

    public BillingManager(Context context) {
        this.context = context;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The stored level key wins; without it the default is 1 if the boolean pro flag is set,
        // else 0.
        int flvPref = prefs.getInt(context.getResources().getString(R.string.app_feature_level_key),
            (prefs.getBoolean(context.getResources().getString(R.string.is_pro_version_key), false) ? 1 : 0)
        );
        // The stored number is used as an index into the array from ChoiceOptions.values(2); an
        // index at or past its length falls back to level 1. For example, a stored 0 yields the
        // array's first element.
        this.featureLevel = (flvPref < ChoiceOptions.values(2).length) ? ChoiceOptions.values(2)[flvPref] : 1;
        // The client is created and told to start connecting in the constructor. The setup outcome
        // arrives later in onBillingSetupFinished().
        this.billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        this.billingClient.startConnection(this);
    }

    // Builds the purchase parameters for the PRO product and starts the purchase flow.
    public final void launchBillingFlow(Activity activity) {
        if (productDetails == null) {
            DialogUtils.showMessage(activity, R.string.error, R.string.error_purchasing_pro);
            ErrorLogger.getInstance().log("Error in launchBillingFlow() / PRO version product details not yet fetched!");
            return;
        }
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails).build()))
                .build();
        BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);
        // A code of 0 is BillingResponseCode.OK; any other code shows the same error dialog as
        // missing details and logs the code with its debug message.
        if (billingResult.getResponseCode() != 0) {
            DialogUtils.showMessage(activity, R.string.error, R.string.error_purchasing_pro);
            ErrorLogger.getInstance().log("Error in launchBillingFlow() / response code: " + billingResult.getResponseCode() + " / message: " + billingResult.getDebugMessage());
        }
    }

    @Override
    public final void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == 0) {
            retryDelayMs = 1000L;

            // Must be set before queryInAppPurchases() below, which skips the query while the flag
            // is false.
            detailsRequested = true;

            QueryProductDetailsParams queryParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(Collections.singletonList(QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(context.getString(R.string.iab_sku)).setProductType("inapp").build()))
                    .build();
            // Both queries run asynchronously, and their results reach callbacks that are given
            // this manager.
            billingClient.queryProductDetailsAsync(queryParams, new ProductDetailsCallback(this));
            queryInAppPurchases();
            return;
        }
        ErrorLogger.getInstance().log("onBillingSetupFinished() / response code: " + billingResult.getResponseCode() + " / message: " + billingResult.getDebugMessage());
        // A failed setup ends in a delayed retry rather than an error shown to the user.
        g();
    }

    public final void queryInAppPurchases() {
        if (detailsRequested) {
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(),
                    new PurchaseQueryCallback(this));
        }
    }

    /** A lost connection is set up again the way a failed setup is. */
    @Override
    public final void onBillingServiceDisconnected() {
        g();
    }

    // Reconnects after a delay that doubles on every attempt, up to 15 minutes.
    public final void g() {
        // The delay posted is the current value, and doubling happens afterwards. Attempts
        // therefore wait 1s, 2s, 4s and so on until the wait reaches 900000 ms (15 minutes) and
        // stays there. A successful setup in onBillingSetupFinished() resets the delay to 1000.
        new Handler(Looper.getMainLooper()).postDelayed(() -> billingClient.startConnection(this), retryDelayMs);
        retryDelayMs = Math.min(retryDelayMs * 2, 900000L);
    }

    public final void setFeatureLevel(int featureLevel, ChangeKind changeKind) {
        // Compared before overwriting so listeners hear only real changes; the preference is
        // written either way.
        boolean dataChanged = this.featureLevel != featureLevel;
        this.featureLevel = featureLevel;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // Stored as level minus one, the index form the constructor reads back; level 2 is saved
        // as 1.
        editor.putInt(context.getResources().getString(R.string.app_feature_level_key), featureLevel - 1);
        editor.apply();
        if (dataChanged) {
            for (FeatureLevelListener listener : listeners) {
                listener.onFeatureLevelChanged(changeKind);
            }
        }
    }

    public final int getFeatureLevel() {
        // Watch devices always report level 2, whatever level is stored.
        if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
            return 2;
        } else {
            DataModel.getInstance();
            return featureLevel;
        }
    }

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // The result is posted to the main looper, so the update task runs on the UI thread rather
        // than inside this callback.
        new Handler(Looper.getMainLooper()).post(new PurchaseUpdateTask(this, billingResult, purchases, false));
    }
}
