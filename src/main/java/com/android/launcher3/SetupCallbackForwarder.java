/*
 * Wraps a no-argument task as a BillingSetupListener that runs it only when setup succeeds, and
 * ignores disconnects.
 */
package com.android.launcher3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class SetupCallbackForwarder implements BillingSetupListener {
    public final Function0<Unit> task;

    public SetupCallbackForwarder(Function0<Unit> task) {
        this.task = task;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        Intrinsics.checkNotNullParameter(billingResult, StringDecoder.decode(-358995397744L));
        // Any non-zero code, such as CONNECTING or UNAVAILABLE, drops the task without retry.
        if (billingResult.responseCode == 0) {
            this.task.invoke();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }
}
