package com.android.launcher3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Stand-in for the Play Billing client's PURCHASES_UPDATED receiver and its registration state.
 * A broadcast reports its response code and what the billing service stand-in owns.
 */
public final class ReceiverRegistration {
    public boolean registered;
    public final Holder receiverHolder;

    public ReceiverRegistration(final PurchasesUpdatedListener listener) {
        receiverHolder = new Holder(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                listener.onPurchasesUpdated(new BillingResult(intent.getIntExtra("RESPONSE_CODE", 6)),
                        new ArrayList<>(PlayBillingService.ownedPurchases));
            }
        });
    }

    public static final class Holder {
        public final BroadcastReceiver receiver;

        Holder(BroadcastReceiver receiver) {
            this.receiver = receiver;
        }
    }
}
