/*
 * Shows a biometric prompt for the app named by the target_component extra, with that app's label
 * in the title and subtitle. BiometricAuthCallback then sets the result and finishes the activity.
 * Any throwable raised during setup is rethrown unchecked, including NameNotFoundException for a
 * package that is not installed.
 */
package projekt.launcher;

import android.content.ComponentName;
import android.os.Bundle;

import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import com.android.launcher3.BaseActivity;

import java.util.concurrent.Executor;

@SuppressWarnings("deprecation")
public final class LockPromptActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle bundle) {
        try {
            super.onCreate(bundle);
            // If the extra is missing, cn is null, so getPackageName throws a NullPointerException
            // that the catch rethrows.
            ComponentName cn = getIntent().getParcelableExtra("target_component");
            CharSequence targetTitle = getPackageManager()
                    .getApplicationLabel(getPackageManager()
                            .getApplicationInfo(cn.getPackageName(), 0));
            Executor executor = ContextCompat.getMainExecutor(this);
            BiometricPrompt p = new BiometricPrompt(this, executor, new BiometricAuthCallback(cn, this));
            // build rejects a prompt without negative button text when device credentials are not
            // allowed, so the cancel label is required.
            BiometricPrompt.PromptInfo info = new BiometricPrompt.PromptInfo.Builder()
                    .setTitle(String.format(getString(R.string.biometric_title_app), targetTitle))
                    .setSubtitle(String.format(getString(R.string.biometric_title_app_subtitle), targetTitle))
                    .setNegativeButtonText(getString(android.R.string.cancel))
                    .build();

            p.authenticate(info);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as NameNotFoundException) without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so this cast does no runtime check and the original throwable propagates
        // unchanged.
        throw (T) thrown;
    }
}
