/*
 * When run, reports a BillingResponse.OK result to the stored listener.
 */
package com.android.launcher3;

public final class DispatchRunnable implements Runnable {
    public final AcknowledgeListener dispatcher;

    public DispatchRunnable(AcknowledgeListener dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void run() {
        this.dispatcher.onResult(BillingResponse.OK);
    }
}
