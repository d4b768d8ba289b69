package com.android.launcher3;

import java.util.concurrent.Callable;

/**
 * Stand-in for the Play Billing client's acknowledge call (acknowledgePurchase): asks the billing
 * service stand-in and reports to the listener on the main thread.
 */
public final class AcknowledgeCall implements Callable<Void> {
    private final BillingClientImpl client;
    private final AcknowledgeRequest request;
    private final AcknowledgeListener listener;

    public AcknowledgeCall(BillingClientImpl client, AcknowledgeRequest request, AcknowledgeListener listener) {
        this.client = client;
        this.request = request;
        this.listener = listener;
    }

    @Override
    public Void call() {
        PlayBillingService service = client.service;
        final BillingResult result = service == null
                ? BillingResponse.DISCONNECTED : service.acknowledge(request.purchaseToken);
        client.postToMain(() -> listener.onResult(result));
        return null;
    }
}
