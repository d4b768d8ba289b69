package com.android.launcher3;

import android.os.CountDownTimer;

import projekt.launcher.App;

/**
 * Keeps an app unlocked for a while: when it runs out, the app's unlock override is dropped, so
 * the app is locked again, and the timer leaves the set of active timers.
 */
public class ExpiryTimer extends CountDownTimer {
    /**
     * This is also the key of equals and hashCode, so it must not be null.
     */
    private final String component;

    public ExpiryTimer(String component, long millis) {
        // The interval equals the whole duration, so there is at most one tick, and onTick ignores
        // it. Only onFinish acts.
        super(millis, millis);
        this.component = component;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        App.booleanOverrides.remove(component);
        App.activeTimers.remove(this);
    }

    // One timer per component: a new timer for the same component replaces the old one.
    @Override
    public boolean equals(Object other) {
        return other instanceof ExpiryTimer && component.equals(((ExpiryTimer) other).component);
    }

    @Override
    public int hashCode() {
        return component.hashCode();
    }
}
