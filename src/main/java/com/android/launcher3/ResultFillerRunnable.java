/*
 * Reads a preference value on whatever thread runs it, stores it in a shared AtomicReference, then
 * wakes one thread waiting on that reference.
 */
package com.android.launcher3;

import java.util.concurrent.atomic.AtomicReference;

public final class ResultFillerRunnable implements Runnable {
    public final ResultSource source;
    public final AtomicReference reference;

    public ResultFillerRunnable(ResultSource source, AtomicReference reference) {
        this.source = source;
        this.reference = reference;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // notify() requires this monitor, and a waiter must wait on the same reference object.
        synchronized (this.reference) {
            try {
                SettingsProvider settings = this.source.settings;
                // The lookup key is the config's name paired with RESULT_KEY.
                this.reference.set(settings.preferences.getValue(settings.getConfig().getName(), PreferenceKeys.RESULT_KEY));
            } finally {
                // Runs even if the lookup throws, so the waiter still wakes, though it sees the
                // reference's earlier value.
                this.reference.notify();
            }
        }
    }
}
