package com.android.launcher3;

/**
 * Stand-in for the Play Billing client's fixed results (BillingClient.BillingResponseCode and
 * the library's internal BillingResults), with the library's response codes.
 */
public final class BillingResponse {
    public static final BillingResult OK = new BillingResult(0);
    public static final BillingResult UNAVAILABLE = new BillingResult(3);
    /** The store offers no such SKU. */
    public static final BillingResult ITEM_UNAVAILABLE = new BillingResult(4);
    public static final BillingResult DEVELOPER_ERROR = new BillingResult(5);
    public static final BillingResult CONNECTING = DEVELOPER_ERROR;
    public static final BillingResult INVALID_TOKEN = DEVELOPER_ERROR;
    public static final BillingResult ERROR = new BillingResult(6);
    public static final BillingResult DISCONNECTED = new BillingResult(-1);
    public static final BillingResult NOT_SUPPORTED = new BillingResult(-2);
    public static final BillingResult SERVICE_TIMEOUT = new BillingResult(-3);

    private BillingResponse() {
    }
}
