package com.android.launcher3;

import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;

import projekt.launcher.fragments.layout.InterfaceFragment;

/**
 * Runs the protected action of the app-lock settings after a successful biometric prompt; an
 * error is shown as a toast.
 */
public final class AuthenticationCallback extends BiometricPrompt.AuthenticationCallback {
    public final Runnable runnable;
    public final InterfaceFragment fragment;

    public AuthenticationCallback(Runnable runnable, InterfaceFragment fragment) {
        this.runnable = runnable;
        this.fragment = fragment;
    }

    @Override
    public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
        // Runs only on success. A rejected attempt is not handled here, so the prompt stays open
        // and nothing runs.
        runnable.run();
    }

    @Override
    public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
        // Any error, including the user cancelling, only shows its message; the action is not run.
        Toast.makeText(fragment.requireContext(), errString, Toast.LENGTH_SHORT).show();
    }
}
