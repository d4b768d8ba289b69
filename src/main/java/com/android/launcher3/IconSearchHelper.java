package com.android.launcher3;

import java.util.ArrayList;
import java.util.List;

import projekt.launcher.activities.ChooseIconActivity;

/**
 * Filters the icon picker's grid by a query.
 */
public final class IconSearchHelper {
    private IconSearchHelper() {
    }

    /**
     * Keeps the names that contain the query. For a pack, subList is the pack's names and full the
     * names similar to the app; without a pack (full null) subList is the default apps. A section
     * keeps its header row (a leading null) only while it has names.
     */
    public static void filter(String query, List<String> full, List<String> subList, ChooseIconActivity.IconAdapter adapter) {
        List<String> names = matching(query, subList);
        // Without a pack (full null), the second list is null and the flag is true.
        adapter.updateIcons(names, full == null ? null : matching(query, full), full == null, query);
    }

    private static List<String> matching(String query, List<String> names) {
        List<String> result = new ArrayList<>();
        for (String name : names) {
            // Names are lower-cased but the query is used as given. Header nulls are skipped. For
            // example, "cam" keeps both "camera" and "Camera_2".
            if (name != null && name.toLowerCase().contains(query)) result.add(name);
        }
        // The header is added only when there are matches, so an empty section shows nothing at
        // all.
        if (!result.isEmpty()) result.add(0, null);
        return result;
    }
}
