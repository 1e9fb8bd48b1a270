// Stand-in for Google Play Billing (no billing service here).
// The outcome of a stand-in call: a response code from BillingClient.BillingResponseCode.
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
