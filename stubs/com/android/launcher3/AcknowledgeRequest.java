package com.android.launcher3;

/**
 * Stand-in for the Play Billing client's AcknowledgePurchaseParams.
 */
public final class AcknowledgeRequest {
    public String purchaseToken;
}
