package com.android.launcher3;

import java.util.Map;

/**
 * The entry key must be an OwnerListener; running this tells it about the owner.
 */
public final class EntryRunnable implements Runnable {
    public final Map.Entry entry;
    public final Owner owner;

    public EntryRunnable(Map.Entry entry, Owner owner) {
        this.entry = entry;
        this.owner = owner;
    }

    @Override
    public final void run() {
        ((OwnerListener) entry.getKey()).onOwnerUpdated(owner);
    }
}
