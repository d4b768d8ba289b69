package com.android.launcher3;

import android.content.ComponentName;
import android.os.UserHandle;

/**
 * An app found by a search: its launcher activity and the user profile it belongs to.
 */
public class AppSearchResult {
    public final ComponentName component;
    /**
     * The same component can exist in several profiles, so the user is needed to tell the apps
     * apart.
     */
    public final UserHandle user;

    public AppSearchResult(ComponentName component, UserHandle user) {
        this.component = component;
        this.user = user;
    }
}
