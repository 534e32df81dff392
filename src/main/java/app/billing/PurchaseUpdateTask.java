/*
 * Applies a purchase list to the BillingManager's feature level on the main thread. On a
 * successful result it stops at the first PURCHASED purchase that covers either iab_sku or
 * iab_sku_promo, raises the level to 2 and sends an acknowledgement if one is still needed. If no
 * purchase matches, the level drops to 1 only when notifyIfEmpty is set. A failed result is logged
 * and leaves the level alone.
 */
package app.billing;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import de.alratia.bakerylocator.R;

import java.util.List;

import app.logging.ErrorLogger;
import app.places.ChangeKind;

public final class PurchaseUpdateTask implements Runnable
{
    public final BillingManager manager;

    public final BillingResult result;

    public final List purchases;

    /**
     * When false, an empty or unmatched list leaves the current level unchanged instead of
     * lowering it.
     */
    public final boolean notifyIfEmpty;

    public PurchaseUpdateTask(BillingManager manager, BillingResult result, List purchases, boolean notifyIfEmpty)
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
        BillingResult result = this.result;
        List purchases = this.purchases;
        boolean notifyIfEmpty = this.notifyIfEmpty;
        ChangeKind genericChange = ChangeKind.eGenericChange;
        if (result.getResponseCode() == 0) {
            for (Purchase purchase : (List<Purchase>) purchases) {
                // purchase state 4 marks a pending purchase
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    List<String> products = purchase.getProducts();
                    String sku = manager.context.getString(R.string.iab_sku);
                    if (!products.contains(sku)) {
                        List<String> productsAgain = purchase.getProducts();
                        String promoSku = manager.context.getString(R.string.iab_sku_promo);
                        if (!productsAgain.contains(promoSku)) {
                            continue;
                        }
                    }
                    // An unacknowledged purchase is reported as eChangeAfterPurchase and an
                    // acknowledged one as eGenericChange; the level is set before acknowledging,
                    // so it does not wait on that request.
                    manager.setFeatureLevel(2, !purchase.isAcknowledged() ? ChangeKind.eChangeAfterPurchase : genericChange);
                    if (!purchase.isAcknowledged()) {
                        String token = purchase.getPurchaseToken();
                        // The acknowledge result is ignored, so a failed acknowledgement is
                        // neither logged nor retried here.
                        manager.billingClient.acknowledgePurchase(
                                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build(),
                                acknowledgeResult -> { });
                        return;
                    }
                    return;
                }
            }
            if (notifyIfEmpty) {
                manager.setFeatureLevel(1, genericChange);
            }
            return;
        }
        ErrorLogger.getInstance()
                .log("Error in handlePurchases() / response code: " + result.getResponseCode()
                + " / message: " + result.getDebugMessage());
    }
}
