// Stand-in for Google Play Billing (no billing service here).
// Told when the stand-in's connection is set up (always OK here).
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
