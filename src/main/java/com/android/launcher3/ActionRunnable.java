/*
 * Runnable that, when run, builds an UpdateItemsAction for its ItemUpdater and hands it to that
 * same updater's executor instead of doing the update itself.
 */
package com.android.launcher3;

public final class ActionRunnable implements Runnable {
    public final ItemUpdater owner;

    public ActionRunnable(ItemUpdater itemUpdater) {
        this.owner = itemUpdater;
    }

    @Override
    public final void run() {
        ItemUpdater itemUpdater = this.owner;
        itemUpdater.executor.execute(new UpdateItemsAction(itemUpdater));
    }
}
