package com.android.launcher3;

/**
 * Stand-in for the Play Billing client's BillingClient (com.android.billingclient): the part
 * BillingManager calls through the interface.
 */
public interface BillingClientApi {
    boolean isReady();
}
