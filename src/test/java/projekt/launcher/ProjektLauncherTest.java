package projekt.launcher;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.launcher3.LauncherAppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ProjektLauncherTest {

    @Test
    public void reloadRecreatesTheHeldLauncher() {
        final ProjektLauncher first = AppStartTest.startLauncher();

        LocalBroadcastManager.getInstance(first).sendBroadcast(
                new Intent("projekt.launcher.activity.action.RELOAD"));
        // Idles the main looper through a second of clock time, so work the reload posted with a
        // delay also runs.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        // The reload must leave LauncherAppState holding a new launcher and destroy the first.
        assertNotSame(first, LauncherAppState.getInstanceNoCreate().launcher);
        assertTrue(first.isDestroyed());
    }


    @Test
    public void pendingPurchaseDialogShowsOnResume() {
        // Added before the launcher starts, so the dialog appears when that launcher resumes. The
        // list is static and outlives the test.
        ProjektLauncher.pendingDialogKeys.add("show_purchase_dialog");

        final ProjektLauncher launcher = AppStartTest.startLauncher();
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(launcher.purchaseDialog.getValue(), ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
