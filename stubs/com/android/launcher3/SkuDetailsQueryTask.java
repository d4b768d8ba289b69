package com.android.launcher3;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Stand-in for the Play Billing client's SKU-details query (querySkuDetailsAsync).
 */
public final class SkuDetailsQueryTask implements Callable<Void> {
    private final BillingClientImpl client;
    private final String skuType;
    private final List<SkuRequestItem> skus;
    private final SkuDetailsListener listener;

    public SkuDetailsQueryTask(BillingClientImpl client, String skuType, List<SkuRequestItem> skus,
            SkuDetailsListener listener) {
        this.client = client;
        this.skuType = skuType;
        this.skus = skus;
        this.listener = listener;
    }

    @Override
    public Void call() {
        PlayBillingService service = client.service;
        final BillingResult result = service == null ? BillingResponse.DISCONNECTED : BillingResponse.OK;
        final List<Object> details = service == null ? null : service.getSkuDetails(skuType, skus);
        client.postToMain(() -> listener.onSkuDetailsResponse(result, details));
        return null;
    }
}
