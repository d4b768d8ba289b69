package com.android.launcher3;

import projekt.launcher.activities.backupreset.RestoreActivity;

/**
 * Shows the restore screen's progress while it is busy, with the apply button disabled.
 */
public final class PostResultRunnable extends ProgressRunnable {
    public PostResultRunnable(RestoreActivity activity, boolean busy) {
        // The restore screen's own bar and button; busy false hides the bar and enables the button
        // again.
        super(activity.binding.progressBar, activity.binding.applyButton, busy);
    }
}
