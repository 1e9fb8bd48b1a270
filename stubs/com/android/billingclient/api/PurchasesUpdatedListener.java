// Stand-in for Google Play Billing (no billing service here).
// Told how a purchase flow ended (always USER_CANCELED here).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
