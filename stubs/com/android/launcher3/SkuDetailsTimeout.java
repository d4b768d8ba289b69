package com.android.launcher3;

/**
 * Stand-in for the Play Billing client's timeout of a SKU-details query.
 */
public final class SkuDetailsTimeout implements Runnable {
    private final SkuDetailsListener listener;

    public SkuDetailsTimeout(SkuDetailsListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onSkuDetailsResponse(BillingResponse.SERVICE_TIMEOUT, null);
    }
}
