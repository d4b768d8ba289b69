package com.android.launcher3;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.view.View;
import android.widget.Toast;

import com.android.launcher3.folder.Folder;
import com.android.launcher3.folder.FolderIcon;
import com.android.launcher3.compat.LauncherAppsCompat;

import projekt.launcher.R;

/**
 * What a tap on a launcher item does: start its app, open its folder, or show an app that is not
 * installed yet in the store.
 */
public final class ShortcutViewConstants {

    /**
     * Holds only static handlers.
     */
    private ShortcutViewConstants() {
    }

    /**
     * Starts the item's intent, behind the app lock when it names a component; the app in another
     * user profile starts in that profile.
     */
    public static void handleShortcut(View v, ItemInfo item, Launcher launcher) {
        Intent intent = item.getIntent();
        // item.getIntent() must not be null here, because getComponent() is called on it without a
        // check.
        ComponentName component = intent.getComponent();
        Runnable launch = () -> {
            try {
                // Only a component can be started in another profile. An intent without one always
                // starts in the current user.
                if (component != null && !Process.myUserHandle().equals(item.user)) {
                    LauncherAppsCompat.getInstance(launcher).startActivityForProfile(component, item.user, null, null);
                } else {
                    launcher.startActivity(intent);
                }
            } catch (ActivityNotFoundException | SecurityException e) {
                Toast.makeText(launcher, R.string.activity_not_available, Toast.LENGTH_SHORT).show();
            }
        };
        // Without a component there is nothing for the app lock to check, so the item starts at
        // once.
        if (component == null) {
            launch.run();
        } else {
            launcher.launchComponent(component, launch);
        }
    }

    /**
     * Opens the folder of a folder icon over the launcher.
     */
    public static void handleFolder(View v, boolean animate) {
        // v must be a FolderIcon. animate is not used.
        Folder.open((FolderIcon) v);
    }

    /**
     * An item whose app is not installed (or still installing) opens the app's store page.
     */
    public static void handlePromiseIcon(View v, Launcher launcher, String packageName, boolean isInstalling) {
        // isInstalling makes no difference: both cases open the store page.
        openStorePage(launcher, packageName);
    }

    public static void openStorePage(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.activity_not_available, Toast.LENGTH_SHORT).show();
        }
    }
}
