// Stand-in for Google Play Billing (no billing service here).
// Told that the stand-in acknowledged a purchase.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
