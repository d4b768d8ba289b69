package com.android.launcher3;

/**
 * Stand-in for the Play Billing client's timeout of an acknowledge call.
 */
public final class AcknowledgeTimeout implements Runnable {
    private final AcknowledgeListener listener;

    public AcknowledgeTimeout(AcknowledgeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onResult(BillingResponse.SERVICE_TIMEOUT);
    }
}
