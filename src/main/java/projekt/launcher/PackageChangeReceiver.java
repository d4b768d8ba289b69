/*
 * Takes the package name from each package broadcast's URI and restarts the launcher when it
 * matches one of three watched packages.
 */
package projekt.launcher;

import kotlin.jvm.internal.Intrinsics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.launcher3.KnownPackages;
import com.android.launcher3.LauncherUtilities;

/**
 * Listens for package changes and restarts the launcher when the dock, the edge app or
 * the known launcher package changes.
 */
public final class PackageChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");

        final Uri data = intent.getData();
        // Broadcasts with no data URI are ignored.
        if (data == null) return;

        // For a package: URI the scheme-specific part is the bare package name.
        final String pkgName = data.getSchemeSpecificPart();
        // areEqual accepts null, so a missing name matches nothing and no restart happens.
        if (Intrinsics.areEqual("projekt.hyperion.dock", pkgName)
                || Intrinsics.areEqual(KnownPackages.launcherPackage, pkgName)
                || Intrinsics.areEqual("ninja.sesame.app.edge", pkgName)) {

            LauncherUtilities.restartLauncher();
        }
    }
}
