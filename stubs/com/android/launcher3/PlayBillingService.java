package com.android.launcher3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Google Play Store's in-app billing service (the device service that the
 * billing client binds to). It sells nothing and owns nothing: purchases are queried from
 * {@link #ownedPurchases}, which is empty and which only a test may fill.
 */
public final class PlayBillingService {
    /** The purchases this stand-in reports as owned. Empty; only a test adds to it. */
    public static final List<Purchase> ownedPurchases = new ArrayList<>();

    public Purchase.PurchasesResult getPurchases(String skuType) {
        return new Purchase.PurchasesResult(BillingResponse.OK, new ArrayList<>(ownedPurchases));
    }

    public List<Object> getSkuDetails(String skuType, List<SkuRequestItem> skus) {
        return Collections.emptyList();
    }

    public BillingResult acknowledge(String purchaseToken) {
        return BillingResponse.OK;
    }
}
