package com.android.launcher3;

import android.app.Activity;

import java.util.List;

/**
 * Answer to the Plus SKU query that "In-app purchase" starts: with the SKU's details the Play
 * Store's purchase screen opens on the activity; any other answer (billing not ready, timeout, no
 * such SKU) goes to the billing manager's purchase-result path, which tells the user.
 */
public final class SkuDetailsListener {
    public final BillingManager billingManager;
    public final Activity activity;

    public SkuDetailsListener(BillingManager billingManager, Activity activity) {
        this.billingManager = billingManager;
        this.activity = activity;
    }

    /**
     * Only the first SKU of the list is bought. Any other entries are ignored.
     */
    public void onSkuDetailsResponse(BillingResult billingResult, List<?> skuDetails) {
        // A failed query passes its own result on, so the reported reason is the actual one.
        if (billingResult.responseCode != BillingResponse.OK.responseCode) {
            billingManager.onPurchasesUpdated(billingResult, null);
        } else if (skuDetails == null || skuDetails.isEmpty()) {
            billingManager.onPurchasesUpdated(BillingResponse.ITEM_UNAVAILABLE, null);
        } else {
            ((BillingClientImpl) billingManager.billingClient).launchBillingFlow(activity, skuDetails.get(0));
        }
    }
}
