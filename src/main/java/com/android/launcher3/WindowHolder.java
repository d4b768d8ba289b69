package com.android.launcher3;

import android.view.View;
import android.view.ViewGroup;

import java.util.Set;

/**
 * The launcher window whose icons show notification dots.
 */
public final class WindowHolder {
    public final Launcher launcher;

    public WindowHolder(Launcher launcher) {
        this.launcher = launcher;
    }

    /**
     * Redraws the icons (home screen, dock, drawer) of the apps whose notifications changed.
     */
    public void notifyUpdated(Set<PackageUserKey> updatedKeys) {
        // Starting from the drag layer reaches every icon below it, whichever container holds it.
        redraw(launcher.getDragLayer(), updatedKeys);
    }

    private static void redraw(View view, Set<PackageUserKey> keys) {
        // Groups are walked but not themselves redrawn.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                redraw(group.getChildAt(i), keys);
            }
        } else if (view instanceof BubbleTextView && view.getTag() instanceof ItemInfo) {
            ItemInfo info = (ItemInfo) view.getTag();
            // An item without a target component never matches a key.
            if (info.getTargetComponent() != null && keys.contains(
                    new PackageUserKey(info.getTargetComponent().getPackageName(), info.user))) {
                view.invalidate();
            }
        }
    }
}
