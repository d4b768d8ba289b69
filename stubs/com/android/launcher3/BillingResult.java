package com.android.launcher3;

/**
 * Stand-in for the Play Billing client's BillingResult (com.android.billingclient).
 */
public final class BillingResult {
    public final int responseCode;

    public BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }
}
