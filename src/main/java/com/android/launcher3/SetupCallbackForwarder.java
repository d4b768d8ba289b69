package com.android.launcher3;

public final class SetupCallbackForwarder implements BillingSetupListener {
    public final Task<Unit> task;

    public SetupCallbackForwarder(Task<Unit> task) {
        this.task = task;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        Preconditions.checkNotNullParameter(billingResult, StringDecoder.decode(-358995397744L));
        if (billingResult.responseCode == 0) {
            this.task.call();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }
}
