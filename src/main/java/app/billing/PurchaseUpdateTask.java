package app.billing;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;

import de.alratia.bakerylocator.R;

import java.util.List;

import m2.b0;
import m2.c0_2;
import m2.f_2;
import m2.t_2;

import org.json.JSONObject;

import app.places.ChangeKind;
import s5.i_2;

/**
 * Applies a purchase query result to the manager's feature level; PurchaseQueryCallback posts it
 * to the main thread.
 */
public final class PurchaseUpdateTask implements Runnable
{
    public final BillingManager manager;

    public final f_2 result;

    public final List purchases;

    public final boolean notifyIfEmpty;

    public PurchaseUpdateTask(BillingManager manager, f_2 result, List purchases, boolean notifyIfEmpty)
    {
        this.manager = manager;
        this.result = result;
        this.purchases = purchases;
        this.notifyIfEmpty = notifyIfEmpty;
    }

    @Override
    public final void run()
    {
        BillingManager manager = this.manager;
        f_2 result = this.result;
        List purchases = this.purchases;
        boolean notifyIfEmpty = this.notifyIfEmpty;
        ChangeKind genericChange = ChangeKind.eGenericChange;
        if (result.a == 0) {
            for (Purchase purchase : (List<Purchase>) purchases) {
                // purchase state 4 marks a pending purchase
                if ((purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2) == 1) {
                    List<String> products = purchase.a();
                    String sku = manager.context.getString(R.string.iab_sku);
                    // Either the regular or the promo SKU unlocks the feature; purchases with
                    // neither are skipped.
                    if (!products.contains(sku)) {
                        List<String> productsAgain = purchase.a();
                        String promoSku = manager.context.getString(R.string.iab_sku_promo);
                        if (!productsAgain.contains(promoSku)) {
                            continue;
                        }
                    }
                    // A missing acknowledged flag counts as acknowledged, giving eGenericChange
                    // and no acknowledge request. Processing stops at the first matching purchase,
                    // so later ones are never looked at.
                    manager.setFeatureLevel(2, !purchase.c.optBoolean("acknowledged", true) ? ChangeKind.eChangeAfterPurchase : genericChange);
                    if (!purchase.c.optBoolean("acknowledged", true)) {
                        m2.c_2 billingClient = manager.billingClient;
                        JSONObject json = purchase.c;
                        // The token key is tried first, then purchaseToken.
                        String token = json.optString("token", json.optString("purchaseToken"));
                        if (token == null) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        }
                        m2.a_2 params = new m2.a_2();
                        params.a = token;
                        androidx.recyclerview.widget.f_2 listener = androidx.recyclerview.widget.f_2.a;
                        // Each failed check below ends run() without sending the acknowledge
                        // request; the feature level set above stays in place.
                        if (!billingClient.b()) {
                            f_2 errorResult = t_2.j;
                            return;
                        }
                        if (TextUtils.isEmpty(params.a)) {
                            i_2.f("BillingClient", "Please provide a valid purchase token.");
                            f_2 errorResult = t_2.g;
                            return;
                        }
                        if (!billingClient.k) {
                            f_2 errorResult = t_2.b;
                            return;
                        }
                        if (billingClient.h(new b0(billingClient, params), 30000L, new c0_2(listener, 0), billingClient.d()) == null) {
                            billingClient.f();
                        }
                        return;
                    }
                    return;
                }
            }
            // Reached only when no purchase matched, including an empty list.
            if (notifyIfEmpty) {
                manager.setFeatureLevel(1, genericChange);
            }
            return;
        }
        // On a failed query the feature level is left unchanged.
        w9.a_2.a()
                .c(androidx.activity.b_2.a("Error in handlePurchases() / response code: ").append(result.a)
                .append(" / message: ").append(result.b).toString());
    }
}
