package com.android.launcher3;

import android.content.Context;

/**
 * Stand-in for the Play Billing client's broadcast manager (BillingBroadcastManager): keeps the
 * PURCHASES_UPDATED receiver of one client.
 */
public final class BillingHelper {
    public final Context context;
    public final ReceiverRegistration registration;

    public BillingHelper(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.registration = new ReceiverRegistration(listener);
    }

    public void unregisterReceiver() {
        if (registration.registered) {
            context.unregisterReceiver(registration.receiverHolder.receiver);
            registration.registered = false;
        }
    }
}
