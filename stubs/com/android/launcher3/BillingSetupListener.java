package com.android.launcher3;

/**
 * Stand-in for the Play Billing client's BillingClientStateListener (com.android.billingclient).
 */
public interface BillingSetupListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
