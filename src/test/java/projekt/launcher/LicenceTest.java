package projekt.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.launcher3.BuildInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import projekt.launcher.providers.LauncherKeyService;

@RunWith(RobolectricTestRunner.class)
public class LicenceTest {

    /**
     * Actions of the RELOAD broadcasts seen in one test. Each test asserts how many arrived.
     */
    private final List<String> reloads = new ArrayList<>();
    private ProjektLauncher launcher;

    @Before
    public void startLauncher() {
        launcher = AppStartTest.startLauncher();
        // Registered after the launcher starts, so a reload sent during startup is not counted.
        LocalBroadcastManager.getInstance(launcher).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reloads.add(intent.getAction());
            }
        }, new IntentFilter("projekt.launcher.activity.action.RELOAD"));
    }

    @After
    public void clearPreferences() {
        // App keeps its preferences in a static holder that outlives each test's application.
        App.getPreferences().edit().clear().commit();
    }

    /**
     * Sets up everything a reset clears: a pending purchase dialog, two prompt flags, the reset
     * request and a font file.
     */
    private void requestReset() throws IOException {
        ProjektLauncher.pendingDialogKeys.add("show_purchase_dialog");
        App.getPreferences().edit().putBoolean("review_later", true)
                .putBoolean("has_shown_pro_dialog", true)
                .putBoolean("reset_after_restart", true).commit();
        // createNewFile returns false when the file already exists, so a file left by an earlier
        // test fails here.
        assertTrue(new File(App.instance.getFilesDir(), "primary_font.ttf").createNewFile());
    }

    @Test
    public void unpaidResetClearsPromptsAndFontsOnceAndReloads() throws IOException {
        requestReset();

        App.Companion.resetOnVersionChange();
        // Lets whatever the reset posted to the main looper run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(ProjektLauncher.pendingDialogKeys.contains("show_purchase_dialog"));
        assertFalse(App.getPreferences().contains("review_later"));
        assertFalse(App.getPreferences().contains("has_shown_pro_dialog"));
        // Default true: the flag must be stored as false, not removed.
        assertFalse(App.getPreferences().getBoolean("reset_after_restart", true));
        assertFalse(new File(App.instance.getFilesDir(), "primary_font.ttf").exists());
        assertEquals(1, reloads.size());
    }

    @Test
    public void licensedStateKeepsPromptsButStillReloads() throws IOException {
        requestReset();
        // With the stored version equal to the versionCode the app counts as licensed, so prompts
        // and the font must survive.
        App.instance.storedVersion = Integer.parseInt(BuildInfo.versionCode);

        App.Companion.resetOnVersionChange();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(App.getPreferences().getBoolean("review_later", false));
        assertTrue(new File(App.instance.getFilesDir(), "primary_font.ttf").exists());
        assertEquals(1, reloads.size());
    }

    @Test
    public void keyServiceStopsItselfWhenTheKeyAppRefusesTheBind() {
        final ServiceController<LauncherKeyService> service =
                Robolectric.buildService(LauncherKeyService.class).create();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // Stopping itself still sends exactly one reload.
        assertEquals(1, reloads.size());
    }

    @Test
    public void networkReturnRerunsAPendingCheckOnce() {
        App.instance.resetPending = true;
        final Intent connectivity = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);

        App.instance.sendBroadcast(connectivity);
        shadowOf(Looper.getMainLooper()).idle();
        // The second broadcast finds resetPending already false and must not reload again.
        App.instance.sendBroadcast(connectivity);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(App.instance.resetPending);
        assertEquals(1, reloads.size());
    }
}
