/*
 * Launcher item actions, each pairing an icon and label resource with a factory for the click
 * listener that carries the action out. A subclass returns a null listener when its action does
 * not apply to the given item in the given activity. Install applies only to certain shortcuts and
 * instant apps, app info to any item, and widgets only when the item's package offers widgets for
 * its user and the workspace is unlocked.
 */
package com.android.launcher3;

import android.content.ComponentName;
import android.view.View;

import projekt.launcher.R;

public abstract class DropTargetAction<T extends BaseDraggingActivity> extends ItemInfo {

    public static class InstallDropTarget extends DropTargetAction {
        public InstallDropTarget() {
            super(R.drawable.ic_install_no_shadow, R.string.install_drop_target_label);
        }

        @Override
        public View.OnClickListener getOnClickListener(BaseDraggingActivity activity, ItemInfo itemInfo) {
            // A listener is offered for a ShortcutInfo carrying status flag 16, or for a
            // ComponentIntentFactory item that InstantAppChecker reports as an instant app; any
            // other item gets null.
            boolean isApk = (itemInfo instanceof ShortcutInfo) && ((ShortcutInfo) itemInfo).hasStatusFlag(16);
            if ((itemInfo instanceof ComponentIntentFactory) && InstantAppChecker.newInstance(activity).isInstantApp((ComponentIntentFactory) itemInfo)) {
                isApk = true;
            }
            if (isApk) {
                return new InstallClickListener(itemInfo, activity);
            }
            return null;
        }
    }

    public static class AppInfoDropTarget extends DropTargetAction {
        public AppInfoDropTarget() {
            super(R.drawable.ic_info_no_shadow, R.string.app_info_drop_target_label);
        }

        @Override
        public View.OnClickListener getOnClickListener(BaseDraggingActivity activity, ItemInfo itemInfo) {
            // Unlike the other actions, this one never returns null, whatever the item.
            return new AppInfoClickListener(activity, itemInfo);
        }
    }

    public static class WidgetDropTarget extends DropTargetAction {
        public WidgetDropTarget() {
            super(R.drawable.ic_widget, R.string.widget_button_text);
        }

        @Override
        public View.OnClickListener getOnClickListener(BaseDraggingActivity activity, ItemInfo itemInfo) {
            // The activity must be a Launcher here, otherwise the cast throws ClassCastException.
            Launcher launcher = (Launcher) activity;
            ComponentName targetComponent = itemInfo.getTargetComponent();
            // All three checks must pass: a target component exists, a widget lookup for its
            // package and the item's user is non-null, and the workspace is unlocked; a failure in
            // any one yields null.
            if (targetComponent != null
                    && launcher.popupDataProvider.getWidgetsForPackageUser(
                            new PackageUserKey(targetComponent.getPackageName(), itemInfo.user)) != null
                    && !launcher.isWorkspaceLocked()) {
                return new WidgetsClickListener(launcher, itemInfo);
            }
            return null;
        }
    }

    public final int iconResId;
    public final int labelResId;

    public DropTargetAction(int iconResId, int labelResId) {
        this.iconResId = iconResId;
        this.labelResId = labelResId;
    }

    public abstract View.OnClickListener getOnClickListener(T t, ItemInfo itemInfo);
}
