/*
 * Runs one of two follow-up steps after a restore on an Activity target: step 0 shows the success
 * toast, and step 1 restarts the launcher after a delay.
 */
package com.android.launcher3;

import android.app.Activity;
import android.widget.Toast;

import projekt.launcher.R;

public final class ProfileRestoreRunnable implements Runnable {
    public ProfileRestoreRunnable(int i, Object obj) {
        step = i;
        target = obj;
    }

    public final int step;
    public final Object target;

    @Override
    public final void run() {
        switch (step) {
            case 0:
                Toast.makeText((Activity) target, R.string.restore_successfull, Toast.LENGTH_LONG).show();
                break;
            case 1:
                LauncherUtilities.restartLauncherDelayed((Activity) target);
                break;
            default:
                // Any other step throws NullPointerException, because throwing null does so.
                throw null;
        }
    }
}
