package projekt.launcher.utils;

import android.content.SharedPreferences;

import com.android.launcher3.Launcher;

import java.util.HashSet;
import java.util.Set;

import projekt.launcher.App;

/**
 * Apps hidden from the drawer, kept as flattened component names in "all_apps_hide".
 */
public final class CustomAppFilter {

    public static void setFiltered(Launcher launcher, String component, boolean hidden) {
        SharedPreferences prefs = App.getPreferences();
        // Copy first: the set from getStringSet must not be changed in place, and such edits may
        // not be saved.
        Set<String> hiddenApps = new HashSet<>(prefs.getStringSet("all_apps_hide", new HashSet<>()));
        if (hidden) {
            hiddenApps.add(component);
        } else {
            hiddenApps.remove(component);
        }
        // commit writes synchronously before returning.
        prefs.edit().putStringSet("all_apps_hide", hiddenApps).commit();
    }
}
