/*
 * Opens a search for "icon pack" through the settings screen's context. If no activity can take
 * the intent, a short toast is shown instead of a crash.
 */
package com.android.launcher3;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import projekt.launcher.R;

public final class IconPackRunnable implements Runnable {
    public final IconPackSettings.ContextHolder holder;

    public IconPackRunnable(IconPackSettings.ContextHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        try {
            Intent intent = SearchIntentFactory.createSearchIntent(this.holder.settings.context, "icon pack");
            // startActivity throws ActivityNotFoundException when nothing on the device handles
            // the intent, and the catch below handles that case.
            this.holder.settings.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Context context = this.holder.settings.context;
            // The same settings context is used for the message text and the toast.
            Toast.makeText(context, context.getString(R.string.activity_not_available), Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
