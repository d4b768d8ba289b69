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
        InterfaceFragment fragment = this.fragment;
        InterfaceFragment.authenticate(fragment, () -> {
            // unused read of the static key array
            String[] keys = InterfaceFragment.preferenceKeys;
            // lockBehaviorPref alone gets false from d6rPK69axm6Aeu, and the fingerprint
            // preference uses r7MHmBZTRi9QoDNEIFxJV.
            fragment.getLockFragmentPref().d6rPK69axm6Aeu(true);
            fragment.getLockTimeoutPref().d6rPK69axm6Aeu(true);
            ((Preference) fragment.lockBehaviorPref.getValue()).d6rPK69axm6Aeu(false);
            ((Preference) fragment.lazyPref.getValue()).d6rPK69axm6Aeu(true);
            fragment.getFingerprintLockPref().r7MHmBZTRi9QoDNEIFxJV(true);
        });
    }
}
