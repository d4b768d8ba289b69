/*
 * Sends a named call to the launcher provider's /settings content URI with no argument or extras,
 * and returns the provider's Bundle reply.
 */
package com.android.launcher3;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;

public final class SettingsUriCaller {
    public static final Uri settingsUri = Uri.parse(new StringBuilder("content://")
            .append(LauncherProvider.AUTHORITY).append("/settings").toString());

    public static Bundle callSettings(ContentResolver contentResolver, String str) {
        return contentResolver.call(settingsUri, str, null, null);
    }
}
