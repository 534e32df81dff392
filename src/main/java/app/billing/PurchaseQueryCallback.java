package app.billing;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

import m2.f_2;

public final class PurchaseQueryCallback
{
    public final BillingManager manager;

    public PurchaseQueryCallback(BillingManager manager)
    {
        this.manager = manager;
    }

    public final void onPurchasesResult(f_2 billingResult, List purchases)
    {
        // handle the purchase list on the main thread
        new Handler(Looper.getMainLooper()).post(new PurchaseUpdateTask(manager, billingResult, purchases, true));
    }
}
