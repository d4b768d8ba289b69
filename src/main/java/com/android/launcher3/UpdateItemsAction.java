/*
 * A task that runs update with argument 1 on the updater's dispatcher for every item in the
 * updater's model, then returns null.
 */
package com.android.launcher3;

import androidx.annotation.NonNull;

public final class UpdateItemsAction implements TaskHost.Task {
    public final ItemUpdater updater;

    public UpdateItemsAction(@NonNull ItemUpdater updater) {
        this.updater = updater;
    }

    @Override
    public Object run() {
        ItemUpdater itemUpdater = this.updater;
        for (ItemInfo2 it : itemUpdater.model.getItems()) {
            itemUpdater.dispatcher.update(it, 1);
        }
        return null;
    }
}
