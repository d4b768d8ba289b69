package com.android.launcher3;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Stand-in for the Play Billing client's service connection. The Play Store's billing AIDL can't
 * be had, so a connection attaches the {@link PlayBillingService} stand-in and reports setup OK.
 */
public final class BillingServiceConnection implements ServiceConnection {
    public final Object lock = new Object();
    public BillingSetupListener listener;
    public boolean disconnected;
    private final BillingClientImpl client;

    public BillingServiceConnection(BillingClientImpl client, BillingSetupListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        Logger.debug("BillingClient", "Billing service connected.");
        client.service = new PlayBillingService();
        client.acknowledgeSupported = true;
        client.state = 2;
        notify(BillingResponse.OK);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Logger.warn("BillingClient", "Billing service disconnected.");
        client.service = null;
        client.state = 0;
        synchronized (lock) {
            if (listener != null) {
                listener.onBillingServiceDisconnected();
            }
        }
    }

    private void notify(BillingResult result) {
        synchronized (lock) {
            if (!disconnected && listener != null) {
                listener.onBillingSetupFinished(result);
            }
        }
    }
}
