package com.android.launcher3;

import android.content.Context;

/**
 * The icon-pack settings' context, which the "find icon packs" store search runs on.
 */
public final class IconPackSettings {
    public final Context context;

    public IconPackSettings(Context context) {
        this.context = context;
    }

    /**
     * Holds the settings for {@link IconPackRunnable}.
     */
    public static final class ContextHolder {
        /**
         * This holds the settings object, not a context; callers reach the context through
         * settings.context.
         */
        public final IconPackSettings settings;

        public ContextHolder(IconPackSettings settings) {
            this.settings = settings;
        }
    }
}
