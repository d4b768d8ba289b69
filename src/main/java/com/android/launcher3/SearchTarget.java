package com.android.launcher3;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.LauncherActivityInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import projekt.launcher.App;
import projekt.launcher.providers.DrawerFolderInfo;

/**
 * The drawer's apps that a search runs over, and the ones it shows: all of them, or those whose
 * title holds the query, by title. Apps hidden on the Hidden apps page are left out.
 */
public class SearchTarget {
    private final Context context;
    public final List<ComponentIntentFactory> shownApps = new ArrayList<>();
    /**
     * The folders of the Drawer folders page, shown above the apps while nothing is searched.
     */
    public final List<DrawerFolderInfo> shownFolders = new ArrayList<>();
    /**
     * The drawer tab whose apps this target lists; null lists all apps.
     */
    public DrawerFolderInfo tab;
    public Runnable onChanged;
    /**
     * The query of the last search, empty when all apps show.
     */
    public String query = "";

    public SearchTarget(Context context) {
        this.context = context;
    }

    /**
     * Shows the apps whose title contains the query, ignoring case; an empty query shows all.
     */
    public void filter(String query) {
        this.query = query;
        // Only the needle is trimmed and lowercased; query keeps what was typed. "  Mail "
        // searches for "mail".
        String needle = query.trim().toLowerCase(Locale.ROOT);
        LauncherModel model = LauncherAppState.getInstance(context).model;
        // Hidden apps are stored as flattened component names; with none stored, nothing is
        // hidden.
        Set<String> hidden = App.getPreferences().getStringSet("all_apps_hide", Collections.emptySet());
        // The same list objects are cleared and refilled, so holders of them see the new results.
        shownApps.clear();
        shownFolders.clear();
        // Folders show only with an empty search over all apps, not inside a tab.
        if (needle.isEmpty() && tab == null) {
            shownFolders.addAll(LauncherUtilities.getDrawerFolders());
        }
        for (LauncherActivityInfo app : model.getApps()) {
            // && binds before ||, so an app is skipped when hidden, or when a tab is set and the
            // app is not in it.
            if (hidden.contains(app.getComponentName().flattenToString())
                    || tab != null && !inTab(app.getComponentName())) {
                continue;
            }
            ComponentIntentFactory item = new ComponentIntentFactory(context, app, app.getUser());
            item.title = model.getTitle(app);
            // An empty needle is contained in every title, so every app shows.
            if (item.title.toString().toLowerCase(Locale.ROOT).contains(needle)) {
                shownApps.add(item);
            }
        }
        // In title order, ignoring case, as the fast scroller's letters expect.
        shownApps.sort((a, b) -> a.title.toString().compareToIgnoreCase(b.title.toString()));
        // Runs once the list is filled and sorted; a null onChanged is skipped.
        if (onChanged != null) {
            onChanged.run();
        }
    }

    private boolean inTab(ComponentName component) {
        for (ShortcutInfo shortcut : tab.contents) {
            // equals with a null target component is false, so a shortcut without one matches no
            // app.
            if (component.equals(shortcut.getTargetComponent())) {
                return true;
            }
        }
        return false;
    }
}
