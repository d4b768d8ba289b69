package com.android.launcher3;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

/**
 * Observers of system settings.
 */
public final class ContentObservers {

    /**
     * Watches a Secure setting (on unless it is 0) and the settings it depends on, and reports
     * the setting's state at once and on every change of any of them.
     */
    public abstract static class SecureSettingObserver extends ContentObserver {
        public final ContentResolver resolver;
        private String key;

        public SecureSettingObserver(ContentResolver resolver) {
            // The main-looper handler makes onChange and onSettingChanged run on the main thread.
            super(new Handler(Looper.getMainLooper()));
            this.resolver = resolver;
        }

        /**
         * Call once; a second call registers again and replaces key.
         */
        public void observe(String key, String... dependents) {
            this.key = key;
            resolver.registerContentObserver(Settings.Secure.getUriFor(key), false, this);
            for (String dependent : dependents) {
                resolver.registerContentObserver(Settings.Secure.getUriFor(dependent), false, this);
            }
            // Reports the current state at once, before any change arrives.
            onChange(true);
        }

        @Override
        public void onChange(boolean selfChange) {
            // A missing setting counts as 1. Only exactly 1 reads as on, so 2 reads as off.
            onSettingChanged(Settings.Secure.getInt(resolver, key, 1) == 1);
        }

        public abstract void onSettingChanged(boolean isEnabled);
    }
}
