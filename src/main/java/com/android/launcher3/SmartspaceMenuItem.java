package com.android.launcher3;

import android.content.Intent;

/**
 * The At a glance popup row: opens the settings page of the widgets.
 */
public final class SmartspaceMenuItem extends PopupItem {

    public SmartspaceMenuItem() {
        super(R.string.smartspace_preferences);
    }

    @Override
    public void onClick(Launcher launcher) {
        // The activity is named by a string, so renaming the class breaks this without a compile
        // error. The extra opens the settings on the widgets page.
        launcher.startActivity(new Intent().setClassName(launcher, "projekt.launcher.activities.SettingsActivity")
                .putExtra("launch_widgets_fragment", true));
    }
}
