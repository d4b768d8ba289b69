package com.android.launcher3;

/**
 * Stand-in for the Play Billing client's AcknowledgePurchaseResponseListener.
 */
public interface AcknowledgeListener {
    void onResult(BillingResult billingResult);
}
