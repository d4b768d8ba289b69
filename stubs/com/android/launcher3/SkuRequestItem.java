package com.android.launcher3;

/**
 * Stand-in for one SKU of a Play Billing SKU-details request.
 */
public final class SkuRequestItem {
    public final String sku;

    public SkuRequestItem(String sku) {
        this.sku = sku;
    }
}
