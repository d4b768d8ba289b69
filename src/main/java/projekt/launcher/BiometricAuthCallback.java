/*
 * Handles the result of the biometric prompt that LockPromptActivity shows for one target
 * component. On failure it shows a toast, then finishes the activity with RESULT_CANCELED. On
 * success it stores a FALSE override for the flattened component name in App.booleanOverrides. It
 * then either drops that override again or starts an ExpiryTimer sized by the
 * fingerprint_lock_timeout preference, and finishes with RESULT_OK.
 */
package projekt.launcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.CountDownTimer;
import android.widget.Toast;

import androidx.biometric.BiometricPrompt;

import com.android.launcher3.ExpiryTimer;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class BiometricAuthCallback extends BiometricPrompt.AuthenticationCallback {
    public final ComponentName cn;
    public final LockPromptActivity activity;

    public BiometricAuthCallback(ComponentName cn, LockPromptActivity activity) {
        this.cn = cn;
        this.activity = activity;
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence charSequence) {
        // Lockout errors show the preference warning text instead of the system message, but every
        // error path still cancels and finishes.
        if (errorCode == BiometricPrompt.ERROR_LOCKOUT || errorCode == BiometricPrompt.ERROR_LOCKOUT_PERMANENT) {
            Toast.makeText(activity, R.string.pref_biometrics_warning, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, charSequence, Toast.LENGTH_SHORT).show();
        }
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult authenticationResult) {
        String componentName = this.cn.flattenToString();
        Map<String, Boolean> overrides = App.booleanOverrides;
        overrides.remove(componentName);
        overrides.put(componentName, Boolean.FALSE);
        String timeout = App.Companion.getPrefsHolder().sharedPrefs.getString("fingerprint_lock_timeout", "-1");
        // The preference is stored as a string, and the default "-1" takes the no-timeout branch;
        // a non-numeric value makes parseInt throw NumberFormatException.
        long timeoutMinutes = Integer.parseInt(timeout);
        if (timeoutMinutes < 0) {
            overrides.remove(componentName);
        } else {
            // Minutes become milliseconds here, so "5" gives 300000.
            CountDownTimer timer = new ExpiryTimer(componentName, TimeUnit.MINUTES.toMillis(timeoutMinutes));
            Set<CountDownTimer> timers = App.activeTimers;
            // Set.add keeps an equal element that is already present, so removing first makes the
            // set hold this new instance.
            timers.remove(timer);
            timers.add(timer);
            timer.start();
        }
        Intent intent = new Intent();
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
