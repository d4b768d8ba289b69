package com.android.launcher3;

import android.view.View;

import projekt.launcher.activities.backupreset.RestoreActivity;

/**
 * Shows the restore screen's progress while it is busy, with the apply button disabled.
 */
public final class PostResultRunnable implements Runnable {
    public final RestoreActivity activity;
    public final boolean busy;

    public PostResultRunnable(RestoreActivity activity, boolean busy) {
        this.activity = activity;
        this.busy = busy;
    }

    @Override
    public void run() {
        activity.binding.progressBar.setVisibility(busy ? View.VISIBLE : View.GONE);
        activity.binding.titleView.setEnabled(!busy);
    }
}
