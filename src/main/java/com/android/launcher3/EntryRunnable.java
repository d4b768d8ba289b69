package com.android.launcher3;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

import java.util.Map;

/**
 * The entry key must be an EventHandler; running this hands it the event.
 */
public final class EntryRunnable implements Runnable {
    public final Map.Entry entry;
    public final Event owner;

    public EntryRunnable(Map.Entry entry, Event owner) {
        this.entry = entry;
        this.owner = owner;
    }

    @Override
    public final void run() {
        ((EventHandler) entry.getKey()).handle(owner);
    }
}
