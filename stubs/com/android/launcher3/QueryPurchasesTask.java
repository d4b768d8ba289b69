package com.android.launcher3;

import java.util.concurrent.Callable;

/**
 * Stand-in for the Play Billing client's purchases query (queryPurchases): asks the billing
 * service stand-in what is owned.
 */
public final class QueryPurchasesTask implements Callable<Purchase.PurchasesResult> {
    private final BillingClientImpl client;
    private final String skuType;

    public QueryPurchasesTask(BillingClientImpl client, String skuType) {
        this.client = client;
        this.skuType = skuType;
    }

    @Override
    public Purchase.PurchasesResult call() {
        PlayBillingService service = client.service;
        if (service == null) {
            return new Purchase.PurchasesResult(BillingResponse.DISCONNECTED, null);
        }
        return service.getPurchases(skuType);
    }
}
