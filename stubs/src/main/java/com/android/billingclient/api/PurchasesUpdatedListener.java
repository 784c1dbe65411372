// Stand-in for the Play Billing library's PurchasesUpdatedListener (see BillingClient.kt): in Java, so
// that the app's listeners may take the purchases as a List or a MutableList.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
