package com.android.launcher3;

import android.view.View;

import projekt.launcher.activities.backupreset.BackupActivity;

/**
 * Shows the backup screen's progress while a backup runs, with the apply button disabled.
 */
public class ProgressRunnable implements Runnable {
    private final View progressBar;
    private final View button;
    public final boolean busy;

    public ProgressRunnable(BackupActivity activity, boolean busy) {
        this(activity.binding.progressBar, activity.binding.applyButton, busy);
    }

    /**
     * Shows the progress bar while busy, with the button disabled.
     */
    protected ProgressRunnable(View progressBar, View button, boolean busy) {
        this.progressBar = progressBar;
        this.button = button;
        this.busy = busy;
    }

    @Override
    public void run() {
        // GONE, not INVISIBLE, so the idle bar takes no room in the layout.
        progressBar.setVisibility(busy ? View.VISIBLE : View.GONE);
        // The button stays disabled while busy, so it can't be pressed again mid-run.
        button.setEnabled(!busy);
    }
}
