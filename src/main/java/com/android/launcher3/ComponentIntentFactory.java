package com.android.launcher3;

import android.content.ComponentName;
import android.content.Intent;
import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.os.UserHandle;

/**
 * An app of the drawer; builds the intent that launches a component.
 */
public class ComponentIntentFactory extends ItemInfoWithIcon {
    public Intent intent;

    /**
     * Leaves intent null, so getIntent returns null until it is set.
     */
    public ComponentIntentFactory() {
    }

    public ComponentIntentFactory(Context context, LauncherActivityInfo info, UserHandle user) {
        title = info.getLabel();
        this.user = user;
        intent = createIntent(info.getComponentName());
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    public static Intent createIntent(ComponentName componentName) {
        // NEW_TASK allows starting from a non-activity context; RESET_TASK_IF_NEEDED brings an
        // existing task forward as a launcher tap would.
        return new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(componentName)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }
}
