/*
 * Receives the answer to a product details query and stores, on the shared BillingManager, the
 * details whose product id equals the iab_sku string resource; a failure or an empty list is only
 * logged.
 */
package app.billing;

import de.alratia.bakerylocator.R;

import java.util.List;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import app.logging.ErrorLogger;

public final class ProductDetailsCallback implements ProductDetailsResponseListener
{
    public final BillingManager manager;

    public ProductDetailsCallback(BillingManager manager)
    {
        this.manager = manager;
    }

    @Override
    public final void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList)
    {
        BillingManager manager = this.manager;
        // Response code 0 is the billing library's OK code; any other code leaves
        // manager.productDetails untouched and only writes the code and debug message to the error
        // log.
        if (billingResult.getResponseCode() == 0) {
            if (productDetailsList.isEmpty()) {
                ErrorLogger.getInstance().log("Error in queryProductDetailsAsync(): Found empty productDetailsList!");
            } else {
                // keep the details of the product that matches the configured SKU
                for (ProductDetails productDetails : (List<ProductDetails>) productDetailsList) {
                    // Only the PRO product is kept; other entries in the list are ignored.
                    if (productDetails.getProductId().equals(manager.context.getString(R.string.iab_sku))) {
                        // If several entries share that id, the last one wins; if none match, the
                        // earlier value stays, which may still be null.
                        manager.productDetails = productDetails;
                    }
                }
            }
        } else {
            ErrorLogger.getInstance()
                    .log("Error in queryProductDetailsAsync() / response code: " + billingResult.getResponseCode()
                    + " / message: " + billingResult.getDebugMessage());
        }
    }
}
