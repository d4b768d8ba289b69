package com.android.launcher3;

public final class DispatchRunnable implements Runnable {
    public final Dispatcher dispatcher;

    public DispatchRunnable(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void run() {
        // Every run reports BillingResponse.OK; no other response is sent from here.
        this.dispatcher.dispatch(BillingResponse.OK);
    }
}
