package com.android.launcher3;

import java.util.List;

/**
 * Stand-in for the Play Billing client's PurchasesUpdatedListener (com.android.billingclient),
 * which BillingManager implements.
 */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
