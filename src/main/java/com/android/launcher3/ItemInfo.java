package com.android.launcher3;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Process;
import android.os.UserHandle;

/**
 * Base of the launcher's item model.
 */
public class ItemInfo {
    public CharSequence title;

    /**
     * 0 for an app, other values for other item kinds.
     */
    public int itemType;

    /**
     * The container that holds the item: -100 the desktop.
     */
    public long container;

    /**
     * Defaults to the user that runs this process.
     */
    public UserHandle user = Process.myUserHandle();

    /**
     * The intent that the item starts; null when it starts none.
     */
    public Intent getIntent() {
        // Base items start nothing, so their target component is null.
        return null;
    }

    public ComponentName getTargetComponent() {
        Intent intent = getIntent();
        // An intent without an explicit component also gives null.
        return intent == null ? null : intent.getComponent();
    }

    public boolean isDisabled() {
        return false;
    }
}
