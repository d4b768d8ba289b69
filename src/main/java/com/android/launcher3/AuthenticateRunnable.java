package com.android.launcher3;

import projekt.launcher.fragments.layout.InterfaceFragment;

/**
 * After the prompt confirms the user, turns the app lock off and disables its options (the
 * reverse of {@link InterfaceDialogClickListener}).
 */
public final class AuthenticateRunnable implements Runnable {
    public final InterfaceFragment fragment;

    public AuthenticateRunnable(InterfaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The dependent options are disabled along with the switch, since they apply only while
        // the lock is on.
        fragment.getFingerprintLockPref().setChecked(false);
        fragment.getLockFragmentPref().setEnabled(false);
        fragment.getLockTimeoutPref().setEnabled(false);
        fragment.getLockBehaviorPref().setEnabled(false);
        fragment.getHideLockedAppsOnRecentsPref().setEnabled(false);
    }
}
