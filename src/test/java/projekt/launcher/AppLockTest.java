package projekt.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.biometrics.BiometricManager;
import android.os.Looper;

import androidx.biometric.BiometricPrompt;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {
    private static final ComponentName MAIL = new ComponentName("com.example.mail", "com.example.mail.Main");
    private static final ComponentName BANK = new ComponentName("com.example.bank", "com.example.bank.Main");
    private static final ComponentName NOTES = new ComponentName("com.example.notes", "com.example.notes.Main");

    private final List<ComponentName> launched = new ArrayList<>();
    private ProjektLauncher launcher;

    @Before
    public void lockTwoApps() {
        for (ComponentName app : new ComponentName[] {MAIL, BANK, NOTES}) {
            final PackageInfo info = new PackageInfo();
            info.packageName = app.getPackageName();
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = app.getPackageName();
            // substring(12) drops "com.example.", leaving the labels mail, bank and notes; the
            // prompt title "Unlock mail" depends on it.
            info.applicationInfo.nonLocalizedLabel = app.getPackageName().substring(12);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        ((ShadowBiometricManager) Shadow.extract(RuntimeEnvironment.getApplication()
                .getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        // Only mail and bank are locked; notes stays open as the unlocked case.
        App.getPreferences().edit().putBoolean("fingerprint_lock", true)
                .putStringSet("locked_apps", Set.of(MAIL.flattenToString(), BANK.flattenToString()))
                .commit();
        launcher = AppStartTest.startLauncher();
    }

    @After
    public void clear() {
        // Preferences, overrides and timers are static and outlive each test; clear them so no
        // lock or unlock carries over.
        App.getPreferences().edit().clear().commit();
        App.booleanOverrides.clear();
        App.activeTimers.clear();
    }

    /** Launches through the gate; returns the lock prompt it started, or null. */
    private Intent launch(ComponentName app) {
        launcher.launchComponent(app, () -> launched.add(app));
        // getNextStartedActivity takes the intent off the queue, so each call sees only the
        // activity started by this launch.
        return shadowOf(launcher).getNextStartedActivity();
    }

    /** Runs the prompt the launcher started and hands its result back to the launcher. */
    private LockPromptActivity prompt(Intent request, Runnable authenticate) {
        final LockPromptActivity prompt = Robolectric.buildActivity(LockPromptActivity.class, request)
                .setup().get();
        // Idles so the biometric prompt is showing before authenticate runs.
        shadowOf(Looper.getMainLooper()).idle();
        authenticate.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prompt.isFinishing());
        // Hands the prompt's result back to the launcher as the system would when the prompt
        // finishes.
        shadowOf(launcher).receiveResult(request, shadowOf(prompt).getResultCode(),
                shadowOf(prompt).getResultIntent());
        return prompt;
    }

    @Test
    public void lockedAppOpensAfterUnlockAndLocksAgainAfterTheTimeout() {
        // The timeout is stored as a string of minutes; the five-minute idle below depends on it.
        App.getPreferences().edit().putString("fingerprint_lock_timeout", "5").commit();

        assertNull(launch(NOTES));
        assertEquals(List.of(NOTES), launched);

        final Intent request = launch(MAIL);
        assertEquals(LockPromptActivity.class.getName(), request.getComponent().getClassName());
        assertEquals(MAIL, request.getParcelableExtra("target_component"));
        assertEquals(List.of(NOTES), launched);

        final LockPromptActivity prompt = prompt(request, () -> {
            assertEquals("Unlock mail", ShadowBiometricPrompt.getCurrentPrompt().getTitle().toString());
            ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        });
        assertEquals(Activity.RESULT_OK, shadowOf(prompt).getResultCode());
        assertEquals(List.of(NOTES, MAIL), launched);

        // Unlocked for five minutes: opens at once; the other locked app still asks.
        assertNull(launch(MAIL));
        assertEquals(List.of(NOTES, MAIL, MAIL), launched);
        assertEquals(LockPromptActivity.class.getName(), launch(BANK).getComponent().getClassName());

        // Idling past five minutes runs the expiry timer, which locks mail again.
        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
        assertTrue(App.activeTimers.isEmpty());
        assertEquals(LockPromptActivity.class.getName(), launch(MAIL).getComponent().getClassName());
    }

    @Test
    public void withoutTimeoutTheUnlockHoldsForOneLaunchOnly() {
        // With no timeout set, one unlock allows a single launch and leaves no override or timer
        // behind.
        prompt(launch(BANK), ShadowBiometricPrompt::authenticateCurrentSessionSuccessfully);

        assertEquals(List.of(BANK), launched);
        assertFalse(App.booleanOverrides.containsKey(BANK.flattenToString()));
        assertTrue(App.activeTimers.isEmpty());
        assertEquals(LockPromptActivity.class.getName(), launch(BANK).getComponent().getClassName());
    }

    @Test
    public void failedAuthenticationCancelsWithItsToast() {
        LockPromptActivity prompt = prompt(launch(MAIL), () ->
                ShadowBiometricPrompt.authenticateCurrentSessionWithError(
                        BiometricPrompt.ERROR_LOCKOUT, "Too many attempts"));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(prompt).getResultCode());
        assertEquals(prompt.getString(R.string.pref_biometrics_warning), ShadowToast.getTextOfLatestToast());

        // Other errors show their own message instead of the lockout warning.
        prompt = prompt(launch(MAIL), () ->
                ShadowBiometricPrompt.authenticateCurrentSessionWithError(
                        BiometricPrompt.ERROR_HW_UNAVAILABLE, "Sensor busy"));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(prompt).getResultCode());
        assertEquals("Sensor busy", ShadowToast.getTextOfLatestToast());

        // Neither failure launched mail or left it unlocked.
        assertTrue(launched.isEmpty());
        assertFalse(App.booleanOverrides.containsKey(MAIL.flattenToString()));
    }

    @Test
    public void lockIsOffWhileFingerprintLockIsOff() {
        App.getPreferences().edit().putBoolean("fingerprint_lock", false).commit();

        assertNull(launch(MAIL));
        assertEquals(List.of(MAIL), launched);
    }
}
