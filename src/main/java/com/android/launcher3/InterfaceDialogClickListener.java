/*
 * Dialog button listener that asks the given interface fragment to authenticate. It passes a
 * callback that switches the app-lock preferences into their locked state.
 */
package com.android.launcher3;

import android.content.DialogInterface;

import androidx.preference.Preference;

import projekt.launcher.fragments.layout.InterfaceFragment;

public final class InterfaceDialogClickListener implements DialogInterface.OnClickListener {
    public final InterfaceFragment fragment;

    public InterfaceDialogClickListener(InterfaceFragment interfaceFragment) {
        this.fragment = interfaceFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The button index i is ignored, so every button of the dialog starts authentication. The
        // preference changes run only if authenticate invokes the callback.
        InterfaceFragment.authenticate(fragment, () -> {
            // The lock options become usable, lock behaviour stays disabled, and the lock is on.
            fragment.getLockFragmentPref().setEnabled(true);
            fragment.getLockTimeoutPref().setEnabled(true);
            fragment.getLockBehaviorPref().setEnabled(false);
            fragment.getHideLockedAppsOnRecentsPref().setEnabled(true);
            fragment.getFingerprintLockPref().setChecked(true);
        });
    }
}
