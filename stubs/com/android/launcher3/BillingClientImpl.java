package com.android.launcher3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Stand-in for the Play Billing client's BillingClientImpl (com.android.billingclient), whose
 * connection steps BillingManager inlines. State: 0 disconnected, 1 connecting, 2 connected,
 * 3 closed. Its service is the {@link PlayBillingService} stand-in.
 */
public final class BillingClientImpl implements BillingClientApi {
    public int state;
    public final Context context;
    public final BillingHelper helper;
    public final String billingLibraryVersion;
    public BillingServiceConnection serviceConnection;
    public PlayBillingService service;
    public ExecutorService executor;
    public boolean acknowledgeSupported;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesListener;

    public BillingClientImpl(String versionOverride, Context context, PurchasesUpdatedListener listener) {
        this.billingLibraryVersion = versionOverride != null ? versionOverride : "3.0.3";
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.helper = new BillingHelper(this.context, listener);
        this.purchasesListener = listener;
    }

    /**
     * Opens the store's purchase screen for a SKU. The stand-in store sells nothing, so it answers
     * ITEM_UNAVAILABLE to the purchases listener.
     */
    public void launchBillingFlow(android.app.Activity activity, Object skuDetails) {
        postToMain(() -> purchasesListener.onPurchasesUpdated(BillingResponse.ITEM_UNAVAILABLE, null));
    }

    @Override
    public boolean isReady() {
        return state == 2 && service != null && serviceConnection != null;
    }

    /** Runs the call on the client's worker; after the timeout it is cancelled and onTimeout runs. */
    public <T> Future<T> executeAsync(Callable<T> callable, long timeoutMs, final Runnable onTimeout) {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(4);
        }
        try {
            final Future<T> future = executor.submit(callable);
            mainHandler.postDelayed(() -> {
                if (!future.isDone() && !future.isCancelled()) {
                    future.cancel(true);
                    if (onTimeout != null) {
                        onTimeout.run();
                    }
                }
            }, (long) (timeoutMs * 0.95d));
            return future;
        } catch (Exception e) {
            Logger.error("BillingClient", "Async task throws exception " + e);
            return null;
        }
    }

    public BillingResult getFailureResult() {
        return state == 0 || state == 3 ? BillingResponse.DISCONNECTED : BillingResponse.ERROR;
    }

    /** Hands a result to a listener on the main thread, as the library does. */
    void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
