package projekt.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.launcher3.ActionHandler;
import com.android.launcher3.NexusClient;
import com.android.launcher3.OverviewService;
import com.android.quickstep.TouchInteractionService;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * Drives the launcher's link to the dock companion's overlay service and checks the calls that
 * service receives, in order.
 */
@RunWith(RobolectricTestRunner.class)
public class HyperionOverviewCallbacksTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the service below in the order the calls arrive; the expected lists are compared
     * against it as a whole.
     */
    private final List<String> calls = new ArrayList<>();

    /** The dock companion's overlay service on the test device: it records each call it gets. */
    private final Binder companionService = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // This throws when a parcel was not written for OverviewService, so a call sent on
            // another interface fails instead of being recorded.
            data.enforceInterface(OverviewService.DESCRIPTOR);
            // Every code other than TRANSACTION_toggle is recorded as "state"; the int read is the
            // call's single argument.
            calls.add((code == OverviewService.TRANSACTION_toggle ? "toggle " : "state ") + data.readInt());
            return true;
        }
    };

    /**
     * The package must exist and OVERLAY_INTENT must map to companionService, or binding for the
     * overlay finds nothing to connect to.
     */
    private void installCompanion() {
        final PackageInfo companion = new PackageInfo();
        companion.packageName = "projekt.hyperion.dock";
        companion.applicationInfo = new ApplicationInfo();
        companion.applicationInfo.packageName = companion.packageName;
        shadowOf(app.getPackageManager()).installPackage(companion);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(NexusClient.OVERLAY_INTENT,
                new ComponentName(companion.packageName, companion.packageName + ".OverlayService"), companionService);
    }

    /**
     * Preferences outlive a single test; clearing them keeps a switched-off feed from reaching the
     * next one. commit writes before returning.
     */
    @After
    public void clearPreferences() {
        App.getPreferences().edit().clear().commit();
    }

    /**
     * The broadcast's receivers and anything they post run only when the main looper is idled, so
     * calls are recorded before the next assertion.
     */
    private void closeSystemWindows() {
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theRunningLauncherReachesTheCompanionsOverlay() {
        installCompanion();
        final ActivityController<ProjektLauncher> launcher =
                Robolectric.buildActivity(ProjektLauncher.class).setup();
        final ServiceController<TouchInteractionService> recents =
                Robolectric.buildService(TouchInteractionService.class).create().bind();
        assertTrue(TouchInteractionService.isConnected());

        closeSystemWindows();
        launcher.pause().stop();
        closeSystemWindows();
        launcher.restart().start().resume();
        closeSystemWindows();
        ActionHandler.INSTANCE.handleActionWithDefaults(launcher.get(), "google_page", null, false, null, false);
        // Four entries in step order from three broadcasts and one action; the action's toggle
        // must come last.
        assertEquals(List.of("state 601", "state 0", "state 601", "toggle 1"), calls);

        // Once the recents service is gone, a further broadcast must add nothing: the count stays
        // at 4.
        recents.unbind().destroy();
        assertFalse(TouchInteractionService.isConnected());
        closeSystemWindows();
        assertEquals(4, calls.size());

        // Destroying the launcher must drop the overlay binder and unbind the client.
        launcher.pause().stop().destroy();
        assertNull(launcher.get().getNexusClient().overviewService);
        assertFalse(shadowOf(app).getBoundServiceConnections().contains(launcher.get().getNexusClient()));
    }

    @Test
    public void withTheFeedSwitchedOffNothingBinds() {
        installCompanion();
        // Written before setup, so the launcher reads it when it is created.
        App.getPreferences().edit().putBoolean("pref_enable_minus_one", false).commit();
        final NexusClient client = Robolectric.buildActivity(ProjektLauncher.class).setup().get().getNexusClient();
        // Idled so that a bind posted during start-up would already show.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(shadowOf(app).getBoundServiceConnections().contains(client));
        assertNull(client.overviewService);
    }

    @Test
    public void failedOverlayCallDoesNotEscape() {
        // No companion is installed; the binder is set by hand to one whose state call always
        // throws.
        Robolectric.buildActivity(ProjektLauncher.class).setup().get().getNexusClient().overviewService =
                new OverviewService() {
                    @Override
                    public void setOverlayState(int state) throws RemoteException {
                        calls.add("state " + state);
                        throw new RemoteException("overlay gone");
                    }

                    @Override
                    public void toggle(int options) {
                    }
                };
        // Only created, not bound.
        final ServiceController<TouchInteractionService> recents =
                Robolectric.buildService(TouchInteractionService.class).create();

        closeSystemWindows();
        // The call was made once and recorded before it threw, and the RemoteException did not
        // leave the broadcast.
        assertEquals(List.of("state 601"), calls);
        recents.destroy();
    }
}
