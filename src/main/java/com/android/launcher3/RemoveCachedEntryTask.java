/*
 * Removes one entry from the backup adapter's list and refreshes the whole list.
 */
package com.android.launcher3;

import projekt.launcher.activities.backupreset.BackupResetActivity;

public final class RemoveCachedEntryTask implements Runnable {
    public final BackupResetActivity.BackupAdapter holder;
    public final int position;

    public RemoveCachedEntryTask(BackupResetActivity.BackupAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void run() {
        // The index is fixed when the task is built, so it refers to the list as it was then.
        holder.items.remove(position);
        holder.notifyDataSetChanged();
    }
}
