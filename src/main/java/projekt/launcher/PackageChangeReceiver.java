package projekt.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.launcher3.KnownPackages;
import com.android.launcher3.LauncherUtilities;
import com.android.launcher3.Preconditions;

/**
 * Listens for package changes and restarts the launcher when the dock, the edge app or
 * the known launcher package changes.
 */
public final class PackageChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        Preconditions.checkNotNullParameter(context, "context");
        Preconditions.checkNotNullParameter(intent, "intent");

        // Without a data URI the package name cannot be read, so the broadcast is ignored.
        final Uri data = intent.getData();
        if (data == null) return;

        // For a "package:" URI the scheme-specific part is the bare package name.
        final String pkgName = data.getSchemeSpecificPart();
        if (Preconditions.areEqual("projekt.hyperion.dock", pkgName)
                || Preconditions.areEqual(KnownPackages.launcherPackage, pkgName)
                || Preconditions.areEqual("ninja.sesame.app.edge", pkgName)) {

            // Changes to any other package never restart the launcher.
            LauncherUtilities.restartLauncher();
        }
    }
}
