package projekt.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.RemoteException;

import com.android.launcher3.OverviewService;
import com.android.quickstep.TouchInteractionService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class HyperionOverviewCallbacksTest {
    private final List<Integer> states = new ArrayList<>();

    private void closeSystemWindows() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void closingWindowsTellsTheOverlayWhetherTheLauncherIsStarted() {
        final ActivityController<ProjektLauncher> launcher =
                Robolectric.buildActivity(ProjektLauncher.class).setup();
        launcher.get().getNexusClient().overviewService = new OverviewService() {
            @Override
            public void setOverlayState(int state) throws RemoteException {
                states.add(state);
            }
        };
        final ServiceController<TouchInteractionService> recents =
                Robolectric.buildService(TouchInteractionService.class).create().bind();
        assertTrue(TouchInteractionService.isConnected());

        closeSystemWindows();
        launcher.pause().stop();
        closeSystemWindows();
        assertEquals(List.of(601, 0), states);

        recents.unbind().destroy();
        assertFalse(TouchInteractionService.isConnected());
        closeSystemWindows();
        assertEquals(List.of(601, 0), states);
    }

    @Test
    public void failedOverlayCallDoesNotEscape() {
        Robolectric.buildActivity(ProjektLauncher.class).setup().get().getNexusClient().overviewService =
                state -> {
                    states.add(state);
                    throw new RemoteException("overlay gone");
                };
        final ServiceController<TouchInteractionService> recents =
                Robolectric.buildService(TouchInteractionService.class).create();

        closeSystemWindows();
        assertEquals(List.of(601), states);
        recents.destroy();
    }
}
