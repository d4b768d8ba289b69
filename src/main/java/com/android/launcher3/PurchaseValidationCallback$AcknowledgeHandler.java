/*
 * Receives the billing acknowledge result. Only when its response code is 0 does it make the
 * billing manager update app state to a decoded numeric value.
 */
package com.android.launcher3;

import kotlin.jvm.internal.Intrinsics;

public final class PurchaseValidationCallback$AcknowledgeHandler implements AcknowledgeListener {
    public final BillingManager billingManager;

    public PurchaseValidationCallback$AcknowledgeHandler(BillingManager billingManager) {
        this.billingManager = billingManager;
    }

    @Override
    public final void onResult(BillingResult status) {
        Intrinsics.checkNotNull(status, StringDecoder.decode(-2480709241968L));
        if (status.responseCode == 0) {
            this.billingManager.updateAppState(Integer.parseInt(StringDecoder.decode(-2510774013040L)));
        }
    }
}
