package app.billing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.appcompat.widget.f1;

import app.core.DataModel;
import app.logging.ErrorLogger;
import app.places.ChangeKind;
import app.ui.DialogUtils;
import options.ChoiceOptions;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import de.alratia.bakerylocator.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import m2.a0_2;
import m2.f_2;
import m2.g_2;
import m2.h_2;
import m2.j_2;
import m2.k_2;
import m2.l_2;
import m2.o;
import m2.z;

import m7.m_2;

import s5.t_2;

public final class BillingManager implements h_2, m2.d {

    @SuppressLint("StaticFieldLeak")
    public static BillingManager instance;

    public final m2.c_2 billingClient;

    public final Context context;

    public g_2 productDetails;

    public long retryDelayMs = 1000;

    public boolean detailsRequested = false;

    public int featureLevel;

    public final ArrayList<FeatureLevelListener> listeners = new ArrayList<>();

    /**
     * initInstance() has to assign instance first. Calling this earlier throws, rather than
     * returning null.
     */
    public static BillingManager getInstance() {
        BillingManager instance = BillingManager.instance;
        if (instance == null) {
            throw new IllegalArgumentException("BillingManager.initInstance() must be called before BillingManager.getInstance()");
        }
        return instance;
    }

    public BillingManager(Context context) {
        this.context = context;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The legacy boolean preference is read only as the default when the feature level key was
        // never written.
        int flvPref = prefs.getInt(context.getResources().getString(R.string.app_feature_level_key),
            (prefs.getBoolean(context.getResources().getString(R.string.is_pro_version_key), false) ? 1 : 0)
        );
        // A stored index outside the table falls back to 1. A missing key is derived from the
        // boolean pro flag instead, giving index 1 for true and 0 for false.
        this.featureLevel = (flvPref < ChoiceOptions.values(2).length) ? ChoiceOptions.values(2)[flvPref] : 1;
        // The client is created and told to start connecting in the constructor. The setup outcome
        // arrives later in d().
        this.billingClient = new m2.c_2(true, context, this);
        this.billingClient.c(this);
    }

    // Builds the purchase parameters for the PRO product and starts the purchase flow.
    public final void launchBillingFlow(Activity activity) {
        // Details arrive asynchronously after setup succeeds. Until they do, the purchase shows an
        // error dialog instead of throwing.
        if (productDetails == null) {
            DialogUtils.showMessage(activity, R.string.error, R.string.error_purchasing_pro);
            ErrorLogger.getInstance().log("Error in launchBillingFlow() / PRO version product details not yet fetched!");
            return;
        }
        m2.e_2.a_2.a_3 buildParams = new m2.e_2.a_2.a_3();
        buildParams.a = productDetails;
        // The offer token is taken from the first offer details when they exist. Without them, b
        // stays unset, and the requireNonNull below throws.
        if (productDetails.a() != null) {
            Objects.requireNonNull(productDetails.a());
            buildParams.b = productDetails.a().b;
        }
        Objects.requireNonNull(buildParams.a, "ProductDetails is required for constructing ProductDetailsParams.");
        Objects.requireNonNull(buildParams.b, "offerToken is required for constructing ProductDetailsParams.");
        m2.e_2.a_2 productDetailsParams = new m2.e_2.a_2(buildParams);
        m_2 productDetailsParamsList = new m_2<>(productDetailsParams);
        ArrayList<m2.e_2.a_2> paramsList = new ArrayList<>(productDetailsParamsList);
        boolean hasParams = !paramsList.isEmpty();
        if (!hasParams) {
            throw new IllegalArgumentException("Details of the products must be provided.");
        }
        m2.e_2.a_2 paramsForCheck = paramsList.get(0);
        for (int i3 = 0; i3 < paramsList.size(); i3++) {
            m2.e_2.a_2 productDetailsParamsForCheck = paramsList.get(i3);
            if (productDetailsParamsForCheck == null) {
                throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
            }
            // Every product must share the first product's type, unless it is play_pass_subs. With
            // the single product built above, this loop checks only that one entry.
            if (i3 != 0 && !productDetailsParamsForCheck.a.d.equals(paramsForCheck.a.d) && !productDetailsParamsForCheck.a.d.equals("play_pass_subs")) {
                throw new IllegalArgumentException("All products should have same ProductType.");
            }
        }
        String packageName = paramsForCheck.a.b();
        for (m2.e_2.a_2 productDetailsParamsForCheck : paramsList) {
            // A package name mismatch is allowed when either product is play_pass_subs.
            if (!paramsForCheck.a.d.equals("play_pass_subs") && !productDetailsParamsForCheck.a.d.equals("play_pass_subs") && !packageName.equals(productDetailsParamsForCheck.a.b())) {
                throw new IllegalArgumentException("All products must have the same package name.");
            }
        }
        m2.e_2 billingFlowParams = new m2.e_2();
        // Flag a is set when the first product has a non-empty package name. That flag counts as
        // an extra parameter in the support checks below.
        billingFlowParams.a = hasParams && !paramsList.get(0).a.b().isEmpty();
        billingFlowParams.b = null;
        billingFlowParams.c = null;
        boolean hasOldSkuInfo = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null));
        boolean hasExternalTransactionId = !TextUtils.isEmpty(null);
        if (hasOldSkuInfo && hasExternalTransactionId) {
            throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
        }

        m2.e_2.b_2 subscriptionUpdateParams = new m2.e_2.b_2();
        subscriptionUpdateParams.a = null;
        subscriptionUpdateParams.b = 0;
        billingFlowParams.d = subscriptionUpdateParams;
        billingFlowParams.f = new ArrayList<>();
        billingFlowParams.g = false;
        billingFlowParams.e = t_2.l(paramsList);
        m2.c_2 billingClient = this.billingClient;

        f_2 billingResult;
        // Every failing branch reports its result to the client and leaves the block.
        launch:
        {
            // When the client is not ready, it reports the same result used for a failed query
            // later on, without trying to launch.
            if (!billingClient.b()) {
                billingResult = m2.t_2.j;
                billingClient.e(billingResult);
            } else {
                ArrayList<SkuDetails> oldSkus = new ArrayList<>();
                oldSkus.addAll(billingFlowParams.f);
                t_2 productDetailsList = billingFlowParams.e;
                Iterator<SkuDetails> iterator = oldSkus.iterator();
                SkuDetails oldSku = iterator.hasNext() ? iterator.next() : null;
                Iterator paramsIterator = productDetailsList.listIterator(0);
                m2.e_2.a_2 firstParams = (m2.e_2.a_2) (paramsIterator.hasNext() ? paramsIterator.next() : null);
                if (oldSku != null) {
                    throw null;
                }
                g_2 firstProductDetails = firstParams.a;
                String productId = firstProductDetails.c;
                String productType = firstProductDetails.d;
                boolean hasExtraParams = billingFlowParams.b != null || billingFlowParams.c != null
                    || billingFlowParams.d.b != 0 || billingFlowParams.a || billingFlowParams.g;
                // The capability checks run in a fixed order: subscriptions, extra params,
                // multi-item, then ProductDetails. The first unsupported one decides the result
                // code that is reported.
                if (productType.equals("subs") && !billingClient.h) {
                    s5.i_2.f("BillingClient", "Current client doesn't support subscriptions.");
                    billingResult = m2.t_2.l;
                    billingClient.e(billingResult);
                } else if (hasExtraParams && !billingClient.j) {
                    s5.i_2.f("BillingClient", "Current client doesn't support extra params for buy intent.");
                    billingResult = m2.t_2.f;
                    billingClient.e(billingResult);
                } else if (oldSkus.size() > 1 && !billingClient.n) {
                    s5.i_2.f("BillingClient", "Current client doesn't support multi-item purchases.");
                    billingResult = m2.t_2.m;
                    billingClient.e(billingResult);
                } else if (!productDetailsList.isEmpty() && !billingClient.o) {
                    s5.i_2.f("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                    billingResult = m2.t_2.o;
                    billingClient.e(billingResult);
                } else {
                    Future future;
                    if (billingClient.j) {
                        boolean apiV9Supported = billingClient.k;
                        boolean pendingPurchasesEnabled = billingClient.p;
                        boolean alternativeBillingEnabled = billingClient.q;
                        String libraryVersion = billingClient.b;
                        Bundle bundle = new Bundle();
                        bundle.putString("playBillingLibraryVersion", libraryVersion);
                        int prorationMode = billingFlowParams.d.b;
                        if (prorationMode != 0) {
                            bundle.putInt("prorationMode", prorationMode);
                        }
                        if (!TextUtils.isEmpty(billingFlowParams.b)) {
                            bundle.putString("accountId", billingFlowParams.b);
                        }
                        if (!TextUtils.isEmpty(billingFlowParams.c)) {
                            bundle.putString("obfuscatedProfileId", billingFlowParams.c);
                        }
                        if (billingFlowParams.g) {
                            bundle.putBoolean("isOfferPersonalizedByDeveloper", true);
                        }
                        if (!TextUtils.isEmpty(null)) {
                            bundle.putStringArrayList("skusToReplace",
                                    new ArrayList<>(Arrays.asList(new String[]{null})));
                        }
                        if (!TextUtils.isEmpty(billingFlowParams.d.a)) {
                            bundle.putString("oldSkuPurchaseToken", billingFlowParams.d.a);
                        }
                        if (!TextUtils.isEmpty(null)) {
                            bundle.putString("oldSkuPurchaseId", null);
                        }
                        if (!TextUtils.isEmpty(null)) {
                            bundle.putString("originalExternalTransactionId", null);
                        }
                        if (!TextUtils.isEmpty(null)) {
                            bundle.putString("paymentsPurchaseParams", null);
                        }
                        if (apiV9Supported && pendingPurchasesEnabled) {
                            bundle.putBoolean("enablePendingPurchases", true);
                        }
                        if (alternativeBillingEnabled) {
                            bundle.putBoolean("enableAlternativeBilling", true);
                        }
                        if (!oldSkus.isEmpty()) {
                            ArrayList<String> skuDetailsTokens = new ArrayList<>();
                            new ArrayList<>();
                            new ArrayList<>();
                            new ArrayList<>();
                            new ArrayList<>();
                            Iterator<SkuDetails> skuIterator = oldSkus.iterator();
                            if (skuIterator.hasNext()) {
                                Objects.requireNonNull(skuIterator.next());
                                throw null;
                            }
                            if (!skuDetailsTokens.isEmpty()) {
                                bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                            }
                            if (oldSkus.size() > 1) {
                                ArrayList<String> additionalSkus = new ArrayList<>(oldSkus.size() - 1);
                                ArrayList<String> additionalSkuTypes = new ArrayList<>(oldSkus.size() - 1);
                                if (1 < oldSkus.size()) {
                                    Objects.requireNonNull(oldSkus.get(1));
                                    throw null;
                                }
                                bundle.putStringArrayList("additionalSkus", additionalSkus);
                                bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                            }
                        } else {
                            ArrayList<String> additionalSkus = new ArrayList<>(productDetailsList.size() - 1);
                            ArrayList<String> additionalSkuTypes = new ArrayList<>(productDetailsList.size() - 1);
                            ArrayList<String> skuDetailsTokens = new ArrayList<>();
                            ArrayList<String> offerIdTokens = new ArrayList<>();
                            // The first product is the primary item. Only index 1 and later go
                            // into additionalSkus and additionalSkuTypes, so both lists start with
                            // capacity size - 1. Offer tokens are added for every product,
                            // including the first.
                            for (int index = 0; index < productDetailsList.size(); index++) {
                                m2.e_2.a_2 params = (m2.e_2.a_2) productDetailsList.get(index);
                                g_2 details = params.a;
                                if (!details.f.isEmpty()) {
                                    skuDetailsTokens.add(details.f);
                                }
                                offerIdTokens.add(params.b);
                                if (index > 0) {
                                    additionalSkus.add(((m2.e_2.a_2) productDetailsList.get(index)).a.c);
                                    additionalSkuTypes.add(((m2.e_2.a_2) productDetailsList.get(index)).a.d);
                                }
                            }
                            bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                            if (!skuDetailsTokens.isEmpty()) {
                                bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                            }
                            if (!additionalSkus.isEmpty()) {
                                bundle.putStringArrayList("additionalSkus", additionalSkus);
                                bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                            }
                        }
                        // Offer tokens are always added in the ProductDetails branch. A client
                        // without flag l therefore fails here, even after the earlier checks
                        // passed.
                        if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !billingClient.l) {
                            billingResult = m2.t_2.n;
                            billingClient.e(billingResult);
                            break launch;
                        }
                        if (oldSku != null) {
                            throw null;
                        }
                        boolean hasPackageName;
                        if (!TextUtils.isEmpty(firstParams.a.b())) {
                            bundle.putString("skuPackageName", firstParams.a.b());
                            hasPackageName = true;
                        } else {
                            hasPackageName = false;
                        }
                        if (!TextUtils.isEmpty(null)) {
                            bundle.putString("accountName", null);
                        }
                        // The proxy package extras are forwarded only when the calling activity's
                        // intent carries PROXY_PACKAGE. A package that is not found still adds a
                        // version entry with a fixed text.
                        Intent intent = activity.getIntent();
                        if (intent == null) {
                            s5.i_2.f("BillingClient", "Activity's intent is null.");
                        } else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                            String stringExtra = intent.getStringExtra("PROXY_PACKAGE");
                            bundle.putString("proxyPackage", stringExtra);
                            try {
                                bundle.putString("proxyPackageVersion",
                                        billingClient.e.getPackageManager().getPackageInfo(stringExtra, 0).versionName);
                            } catch (PackageManager.NameNotFoundException e) {
                                bundle.putString("proxyPackageVersion", "package not found");
                            }
                        }
                        // The highest API version the client supports is chosen. Version 17 needs
                        // ProductDetails and 15 needs a package name. Otherwise it uses 9 if flag
                        // k is set, and 6 if not.
                        int apiVersion = billingClient.o && !productDetailsList.isEmpty() ? 17
                            : billingClient.m && hasPackageName ? 15
                            : billingClient.k ? 9
                            : 6;
                        // Both submissions and the get() below use a 5000 ms limit. A timeout or
                        // cancellation maps to a separate result from other exceptions.
                        future = billingClient.h(new j_2(billingClient, apiVersion, productId, productType, billingFlowParams, bundle), 5000L, null, billingClient.c);
                    } else {
                        future = billingClient.h(new k_2(billingClient, productId, productType), 5000L, null, billingClient.c);
                    }
                    try {
                        // The main thread blocks here for up to 5 seconds while waiting for the
                        // buy intent bundle.
                        Bundle bundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                        int responseCode = s5.i_2.a(bundle, "BillingClient");
                        String debugMessage = s5.i_2.d(bundle, "BillingClient");
                        // A non-zero response code from the bundle is reported with its debug
                        // message, and no activity is started.
                        if (responseCode != 0) {
                            s5.i_2.f("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                            billingResult = new f_2();
                            billingResult.a = responseCode;
                            billingResult.b = debugMessage;
                            billingClient.e(billingResult);
                            break launch;
                        }
                        // The buy intent is opened through ProxyBillingActivity, not started
                        // directly from the caller's activity.
                        Intent intent = new Intent(activity, ProxyBillingActivity.class);
                        intent.putExtra("BUY_INTENT", (PendingIntent) bundle.getParcelable("BUY_INTENT"));
                        activity.startActivity(intent);
                    } catch (TimeoutException | CancellationException e3) {
                        s5.i_2.g("BillingClient", "Time out while launching billing flow. Try to reconnect", e3);
                        billingResult = m2.t_2.k;
                        billingClient.e(billingResult);
                        break launch;
                    } catch (Exception e4) {
                        s5.i_2.g("BillingClient", "Exception while launching billing flow. Try to reconnect", e4);
                        billingResult = m2.t_2.j;
                        billingClient.e(billingResult);
                        break launch;
                    }
                    // This success result is set only after startActivity returns without
                    // throwing.
                    billingResult = m2.t_2.i;
                }
            }
        }
        // Every path through the launch block sets billingResult, and a zero code means the buy
        // intent was started. The error dialog is shown only for a non-zero code, so the dialog
        // and the client report are separate channels.
        if (billingResult.a != 0) {
            DialogUtils.showMessage(activity, R.string.error, R.string.error_purchasing_pro);
            ErrorLogger.getInstance().log("Error in launchBillingFlow() / response code: " + billingResult.a + " / message: " + billingResult.b);
        }
    }

    /**
     * This is the setup-finished callback. On success it resets the backoff, queries the PRO
     * product details, and then loads existing purchases. On failure it logs the result and
     * schedules a reconnect.
     */
    @Override
    public final void d(f_2 billingResult) {
        if (billingResult.a == 0) {
            retryDelayMs = 1000L;
            // This must be set before queryInAppPurchases(), which does nothing while it is false.
            detailsRequested = true;
            // Query the details of the PRO in-app product.
            m2.i_2.b_2.a_2 productBuilder = new m2.i_2.b_2.a_2();
            String productId = productBuilder.a = context.getString(R.string.iab_sku);
            productBuilder.b = "inapp";
            if (productId == null) {
                throw new IllegalArgumentException("Product id must be provided.");
            }
            m2.i_2.b_2 product = new m2.i_2.b_2(productBuilder);
            m_2 productList = new m_2<>(product);
            m2.c_2 client = billingClient;
            m2.i_2.a_2 paramsBuilder = new m2.i_2.a_2();
            if (productList.isEmpty()) {
                throw new IllegalArgumentException("Product list cannot be empty.");
            }
            Iterator iterator = productList.iterator();
            boolean hasInApp = false;
            boolean hasSubs = false;
            while (true) {
                m7.j_2 productIterator = (m7.j_2) iterator;
                if (productIterator.r) {
                    break;
                }
                m2.i_2.b_2 productDetailsParam = (m2.i_2.b_2) productIterator.next();
                hasInApp |= productDetailsParam.b.equals("inapp");
                hasSubs |= productDetailsParam.b.equals("subs");
            }
            // In-app and subscription products cannot be mixed in one query. Only the single inapp
            // product is built here.
            if (hasInApp && hasSubs) {
                throw new IllegalArgumentException("All products should be of the same product type.");
            }
            paramsBuilder.a = t_2.l(productList);
            m2.i_2 queryParams = new m2.i_2(paramsBuilder);
            ProductDetailsCallback callback = new ProductDetailsCallback(this);
            if (!client.b()) {
                callback.a(m2.t_2.j, new ArrayList<>());
            } else if (!client.o) {
                s5.i_2.f("BillingClient", "Querying product details is not supported.");
                callback.a(m2.t_2.o, new ArrayList<>());
            } else if (client.h(new z(client, queryParams, callback), 30000L, new a0_2(callback, 0), client.d()) == null) {
                callback.a(client.f(), new ArrayList<>());
            }
            queryInAppPurchases();
            return;
        }
        ErrorLogger.getInstance().log("onBillingSetupFinished() / response code: " + billingResult.a + " / message: " + billingResult.b);
        g();
    }

    /**
     * This runs only after a successful setup. Each failure path still calls the listener, with an
     * empty purchase list.
     */
    public final void queryInAppPurchases() {
        if (detailsRequested) {
            m2.c_2 billingClient = this.billingClient;

            PurchaseQueryCallback listener = new PurchaseQueryCallback(this);
            if (!billingClient.b()) {
                f_2 billingResult = m2.t_2.j;
                listener.a(billingResult, s5.b_2.v);
            } else if (TextUtils.isEmpty("inapp")) {
                s5.i_2.f("BillingClient", "Please provide a valid product type.");
                f_2 billingResult2 = m2.t_2.e;
                listener.a(billingResult2, s5.b_2.v);
            } else if (billingClient.h(new o(billingClient, "inapp", listener), 30000L, new l_2(listener, 0), billingClient.d()) == null) {
                f_2 billingResult3 = billingClient.f();
                listener.a(billingResult3, s5.b_2.v);
            }
        }
    }

    // Reconnects after a delay that doubles on every attempt, up to 15 minutes.
    public final void g() {
        // The delay posted is the current value, and doubling happens afterwards. Attempts
        // therefore wait 1s, 2s, 4s and so on until the wait reaches 900000 ms (15 minutes) and
        // stays there. A successful setup in d() resets the delay to 1000.
        new Handler(Looper.getMainLooper()).postDelayed(new f1(this, 1), retryDelayMs);
        retryDelayMs = Math.min(retryDelayMs * 2, 900000L);
    }

    public final void setFeatureLevel(int featureLevel, ChangeKind changeKind) {
        // Listeners are notified only on a real change, but the preference is rewritten every
        // time.
        boolean dataChanged = this.featureLevel != featureLevel;
        this.featureLevel = featureLevel;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // The stored value is featureLevel - 1, while the constructor maps it back through
        // ChoiceOptions.values(2). The offset here and that lookup must stay in step, or a restart
        // will load a different level than the one that was set.
        editor.putInt(context.getResources().getString(R.string.app_feature_level_key), featureLevel - 1);
        editor.apply();
        if (dataChanged) {
            for (FeatureLevelListener listener : listeners) {
                listener.onFeatureLevelChanged(changeKind);
            }
        }
    }

    public final int getFeatureLevel() {
        // On a watch the stored level is ignored, and 2 is always returned.
        if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
            return 2;
        } else {
            DataModel.getInstance();
            return featureLevel;
        }
    }

    /**
     * Purchase updates are posted to the main thread before they are handled, so handling never
     * runs on the billing callback thread.
     */
    @Override
    public final void e(f_2 billingResult, List<Purchase> purchases) {
        new Handler(Looper.getMainLooper()).post(new PurchaseUpdateTask(this, billingResult, purchases, false));
    }
}
