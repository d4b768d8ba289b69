package com.android.launcher3;

import android.app.Activity;

import java.util.List;

/**
 * Stand-in for the SKU-details callback that starts the Play Store's purchase screen. The Play
 * Store is not here and the billing service stand-in offers no SKU, so it only logs the answer.
 */
public final class SkuDetailsListener {
    public final BillingManager billingManager;
    public final Activity activity;

    public SkuDetailsListener(BillingManager billingManager, Activity activity) {
        this.billingManager = billingManager;
        this.activity = activity;
    }

    public void onSkuDetailsResponse(BillingResult billingResult, List<?> skuDetails) {
        Logger.debug("BillingClient", "SKU details response " + billingResult.responseCode + ", "
                + (skuDetails == null ? 0 : skuDetails.size()) + " item(s).");
    }
}
