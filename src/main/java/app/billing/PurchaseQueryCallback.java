/*
 * Hands the result of a purchase query to a PurchaseUpdateTask that runs on the main thread, so
 * feature level changes on the BillingManager happen there.
 */
package app.billing;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

public final class PurchaseQueryCallback implements PurchasesResponseListener
{
    public final BillingManager manager;

    public PurchaseQueryCallback(BillingManager manager)
    {
        this.manager = manager;
    }

    /**
     * Called by the billing client; notifyIfEmpty is passed as true, so a query that finds no
     * matching purchase drops the feature level to 1.
     */
    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases)
    {
        // handle the purchase list on the main thread
        new Handler(Looper.getMainLooper()).post(new PurchaseUpdateTask(manager, billingResult, purchases, true));
    }
}
