package com.android.launcher3;

import android.view.View;

import projekt.launcher.activities.backupreset.BackupActivity;

/**
 * Shows the backup screen's progress while a backup runs, with the apply button disabled.
 */
public final class ProgressRunnable implements Runnable {
    public final BackupActivity activity;
    public final boolean busy;

    public ProgressRunnable(BackupActivity activity, boolean busy) {
        this.activity = activity;
        this.busy = busy;
    }

    @Override
    public void run() {
        activity.binding.progressBar.setVisibility(busy ? View.VISIBLE : View.GONE);
        activity.binding.applyButton.setEnabled(!busy);
    }
}
