/*
 * Dialog button handler that closes the dialog and, after a delay on the launcher's main handler,
 * opens the store details page for the launcher's own package.
 */
package com.android.launcher3;

import kotlin.jvm.internal.Intrinsics;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import projekt.launcher.ProjektLauncher;

public final class RateDialogClickListener implements DialogInterface.OnClickListener {
    public final ProjektLauncher launcher;

    public RateDialogClickListener(ProjektLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intrinsics.checkParameterIsNotNull(dialog, "dialog");
        dialog.dismiss();
        // Every button leads here, because which is never checked; the launch waits 500 ms after
        // dismissal.
        this.launcher.mainHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Example: for package a.b, the URL ends in details?id=a.b.
                intent.setData(Uri.parse(Intrinsics.stringPlus("https://play.google.com/store/apps/details?id=", launcher.getPackageName())));
                // Because the intent is bound to this one package, startActivity throws
                // ActivityNotFoundException when that package is absent.
                intent.setPackage("com.android.vending");
                launcher.startActivity(intent);
            }
        }, 500L);
    }
}
