package app.billing;

import de.alratia.bakerylocator.R;

import java.util.List;

import m2.f_2;
import m2.g_2;

public final class ProductDetailsCallback
{
    public final BillingManager manager;

    public ProductDetailsCallback(BillingManager manager)
    {
        this.manager = manager;
    }

    public final void onProductDetailsResponse(f_2 billingResult, List productDetailsList)
    {
        BillingManager manager = this.manager;
        // Only response code 0 is handled as success; any other code is logged with its message.
        if (billingResult.a == 0) {
            if (productDetailsList.isEmpty()) {
                // An empty list is only logged; manager.productDetails keeps its previous value.
                w9.a_2.a().c("Error in queryProductDetailsAsync(): Found empty productDetailsList!");
            } else {
                // keep the details of the product that matches the configured SKU
                for (g_2 productDetails : (List<g_2>) productDetailsList) {
                    // If several entries match the SKU, the last one wins.
                    if (productDetails.c.equals(manager.context.getString(R.string.iab_sku))) {
                        manager.productDetails = productDetails;
                    }
                }
            }
        } else {
            w9.a_2.a()
                    .c(androidx.activity.b_2.a("Error in queryProductDetailsAsync() / response code: ").append(billingResult.a)
                    .append(" / message: ").append(billingResult.b).toString());
        }
    }
}
