/*
 * After the base class closes all windows, sends an overlay state to the launcher's NexusClient
 * overview service. It sends 601 while the launcher is started and not force-invisible, and 0
 * otherwise. Nothing is sent when no launcher is held or the service is null.
 */
package projekt.launcher;

import android.content.Context;
import android.os.RemoteException;

import androidx.annotation.Keep;

import com.android.launcher3.LauncherAppState;
import com.android.launcher3.NexusClient;
import com.android.launcher3.OverviewService;
import com.android.quickstep.OverviewCallbacks;

public class HyperionOverviewCallbacks extends OverviewCallbacks {

    @Keep
    public HyperionOverviewCallbacks(Context context) {
    }

    @Override
    public void closeAllWindows() {
        super.closeAllWindows();
        ProjektLauncher launcher = (ProjektLauncher) LauncherAppState.getInstance().launcherHolder.getLauncher();
        if (launcher == null) {
            return;
        }
        NexusClient nexusClient = launcher.getNexusClient();
        if (launcher.isStarted() && !launcher.isForceInvisible()) {
            OverviewService overviewService = nexusClient.overviewService;
            if (overviewService != null) {
                // A RemoteException is swallowed, so a failed remote call never escapes
                // closeAllWindows.
                try {
                    overviewService.setOverlayState(601);
                } catch (RemoteException e1) {
                }
            }
        } else {
            OverviewService overviewService = nexusClient.overviewService;
            if (overviewService != null) {
                try {
                    overviewService.setOverlayState(0);
                } catch (RemoteException e1) {
                }
            }
        }
    }
}
