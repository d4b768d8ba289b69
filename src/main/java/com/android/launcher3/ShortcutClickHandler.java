/*
 * Dispatches taps on launcher views. It first checks that the view is attached and that the
 * workspace accepts interaction. Taps on a CellLayout in the normal state go to the workspace.
 * Other taps are routed by the type of the view's tag. App shortcuts may show a toast when
 * disabled, go to promise icon handling, or launch through ShortcutViewConstants. Widgets are
 * checked for safe mode, restore state and flags before being configured or bound. One shared
 * INSTANCE serves as the listener.
 */
package com.android.launcher3;


import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.launcher3.compat.AppWidgetManagerCompat;
import com.android.launcher3.folder.FolderIcon;

import ninja.sesame.lib.bridge.v1.SesameFrontend;
import ninja.sesame.lib.bridge.v1.SesameShortcut;

import projekt.launcher.R;

/**
 * Handles click events on workspace items and starts the matching activity or action.
 */
public final class ShortcutClickHandler implements View.OnClickListener {

    public static final ShortcutClickHandler INSTANCE = new ShortcutClickHandler();

    public void onClick(View v) {
        if (v.getWindowToken() == null) {
            // view is not attached
            return;
        }

        Launcher launcher = Launcher.getLauncher(v.getContext());
        Workspace workspace = launcher.workspace;
        // Taps are dropped while the workspace refuses interaction.
        if (!workspace.canInteract()) {
            return;
        }

        // A click on a CellLayout in the normal state goes to the workspace's empty cell handling.
        if (v instanceof CellLayout && launcher.isInState(LauncherState.NORMAL)) {
            workspace.handleEmptyCellClick();
        } else {
            // Tag types are checked in this order, and a tag matching none of them is ignored.
            final Object tag = v.getTag();
            if (tag instanceof ShortcutInfo) {
                onClickAppShortcut(v, (ShortcutInfo) tag, launcher);
            } else if (tag instanceof FolderInfo) {
                onClickFolder(v);
            } else if (tag instanceof ComponentIntentFactory) {
                onClickShortcutFactory(v, (ComponentIntentFactory) tag, launcher);
            } else if (tag instanceof LauncherWidgetInfo) {
                onClickWidget(v, launcher);
            } else if (tag instanceof SesameShortcut){
                onClickSesameShortcut(launcher, (SesameShortcut) tag);
            }
        }
    }

    private void onClickAppShortcut(View v, ShortcutInfo shortcut, Launcher launcher) {

        // Sesame shortcuts first register package authorization for their intent and then go
        // through the same checks as other shortcuts.
        if (shortcut.isSesameShortcut) {
            SesameFrontend.addPackageAuth(launcher, shortcut.intent);
        }

        // Disabled items show a message instead of launching
        if (shortcut.isDisabled() &&
                (shortcut.runtimeStatusFlags & 0x3f & ~4 & ~8) != 0) {
            // The toast appears only when the item is disabled and a flag other than 4 or 8 is
            // set: 0x3f & ~4 & ~8 keeps 0x33, so flags of 0x0c alone let the launch go ahead.
            Toast toast;
            if (!TextUtils.isEmpty(shortcut.disabledMessage)) {
                toast = Toast.makeText(launcher, shortcut.disabledMessage, Toast.LENGTH_SHORT);
            } else {
                // Without a custom message, bit 1 is tested first, so flags 0x11 pick the safe
                // mode text, 0x20 picks the shortcut text and 0x02 keeps the default.
                int strId = R.string.activity_not_available;
                if ((shortcut.runtimeStatusFlags & 1) != 0) {
                    strId = R.string.safemode_shortcut_error;
                } else if ((shortcut.runtimeStatusFlags & 0x10) != 0
                        || (shortcut.runtimeStatusFlags & 0x20) != 0) {
                    strId = R.string.shortcut_not_available;
                }
                toast = Toast.makeText(launcher, strId, Toast.LENGTH_SHORT);
            }
            toast.show();
            return;
        }

        // Promise icons are handled separately when the package is known
        if ((v instanceof BubbleTextView) && shortcut.hasPromiseIconUi()) {
            // The package comes from the explicit component when there is one, otherwise from the
            // intent's package.
            String packageName = shortcut.intent.getComponent() != null
                    ? shortcut.intent.getComponent().getPackageName()
                    : shortcut.intent.getPackage();
            // With no package name the promise handling is skipped and the shortcut launches
            // normally.
            if (!TextUtils.isEmpty(packageName)) {
                ShortcutViewConstants.handlePromiseIcon(v, launcher, packageName,
                        shortcut.hasStatusFlag(4));
                return;
            }
        }

        // Start activities
        ShortcutViewConstants.handleShortcut(v, shortcut, launcher);
    }

    private void onClickFolder(View v) {
        // Views that carry folder info but are not a FolderIcon are ignored.
        if (v instanceof FolderIcon) {
            ShortcutViewConstants.handleFolder(v, false);
        }
    }

    private void onClickShortcutFactory(View v, ComponentIntentFactory factory, Launcher launcher) {
        ShortcutViewConstants.handleShortcut(v, factory, launcher);
    }

    private void onClickWidget(View v, Launcher launcher) {
        if (!(v instanceof LauncherAppWidgetHostView)) {
            return;
        }
        LauncherAppWidgetHostView widget = (LauncherAppWidgetHostView) v;
        // In safe mode a widget tap only shows a toast.
        if (launcher.getPackageManager().isSafeMode()) {
            Toast.makeText(launcher, R.string.safemode_widget_error, Toast.LENGTH_SHORT).show();
            return;
        }

        LauncherWidgetInfo info = (LauncherWidgetInfo) widget.getTag();
        // Widgets not yet restored go to promise handling, which is told whether a restore id is
        // set (0 counts as set).
        if (!widget.isRestored()) {
            ShortcutViewConstants.handlePromiseIcon(widget, launcher, info.provider.getPackageName(),
                    info.restoreId >= 0);
            return;
        }
        AppWidgetManagerCompat widgetManager = AppWidgetManagerCompat.getInstance(launcher);
        WidgetProviderInfo provider =
                widgetManager.findProvider(info.provider, info.user);
        // If no provider matches the widget's provider and user, the tap does nothing.
        if (provider == null) {
            return;
        }

        WidgetProviderWrapper wrapper = new WidgetProviderWrapper(provider);
        // Flag 1 together with flag 16 starts the configuration activity with request code 12, and
        // flag 1 alone does nothing. Without flag 1, the wrapper binds the widget with code 13.
        if (info.hasFlag(1)) {
            if (info.hasFlag(16)) {
                PendingAddWidgetInfo pendingInfo =
                        new PendingAddWidgetInfo(info.appWidgetId, 2, wrapper);
                pendingInfo.copyFrom(info);
                launcher.pendingAddWidgetInfo = pendingInfo;

                launcher.appWidgetHolder.startConfigActivity(
                        launcher, info.appWidgetId, wrapper.widgetInfo,
                        12);
            }
        } else {
            wrapper.bind(launcher, info.appWidgetId, info, 13);
        }
    }

    private void onClickSesameShortcut(Launcher launcher, SesameShortcut sesameShortcut) {
        // Only the first action of the shortcut is run.
        SesameFrontend.runAction(launcher, sesameShortcut.actions[0]);
    }
}
