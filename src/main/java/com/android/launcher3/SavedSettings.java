package com.android.launcher3;

import android.content.Context;
import android.os.Bundle;

/**
 * Settings the launcher keeps in memory for its next instance.
 */
public final class SavedSettings {
    /**
     * Static, so the values live only as long as the process.
     */
    public static final Bundle values = new Bundle();

    public static void clear(Context context) {
        values.clear();
    }
}
