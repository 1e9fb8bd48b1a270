// Stand-in for Google Play Billing (no billing service here).
// Receives the products the stand-in offers (none unless a test added some).
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
