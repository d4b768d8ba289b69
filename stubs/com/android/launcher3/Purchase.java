package com.android.launcher3;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Stand-in for the Play Billing client's Purchase (com.android.billingclient): the purchase
 * record as JSON and its signature.
 */
public final class Purchase {
    public final String originalJson;
    public final String signature;
    public final JSONObject json;
    public final String developerPayload;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        this.json = new JSONObject(originalJson);
        this.developerPayload = json.optString("developerPayload");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    /** Stand-in for Purchase.PurchasesResult: the answer to a purchases query. */
    public static final class PurchasesResult {
        public final BillingResult result;
        public final List<Purchase> purchases;

        public PurchasesResult(BillingResult result, List<Purchase> purchases) {
            this.result = result;
            this.purchases = purchases;
        }
    }
}
