package com.android.launcher3;

import androidx.navigation.fragment.NavHostFragment;

import projekt.launcher.R;
import projekt.launcher.fragments.layout.InterfaceFragment;

/**
 * After the prompt confirms the user, opens the locked-apps page.
 */
public final class FingerprintPromptRunnable implements Runnable {
    public final InterfaceFragment fragment;

    public FingerprintPromptRunnable(InterfaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // This uses the fragment's nav controller, so it must run while the fragment is still in
        // its nav host.
        NavHostFragment.findNavController(fragment).navigate(R.id.action_interfaceFragment_to_biometricsFragment);
    }
}
