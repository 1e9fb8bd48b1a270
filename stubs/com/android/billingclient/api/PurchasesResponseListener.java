// Stand-in for Google Play Billing (no billing service here).
// Receives the purchases the stand-in holds (none unless a test recorded one).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
