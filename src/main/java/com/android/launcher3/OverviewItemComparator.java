package com.android.launcher3;

import java.util.Comparator;

/**
 * Orders overview menu entries ("action:position") by their position.
 */
public final class OverviewItemComparator implements Comparator<String> {
    public static final OverviewItemComparator INSTANCE = new OverviewItemComparator();

    @Override
    public int compare(String a, String b) {
        return Integer.compare(position(a), position(b));
    }

    private static int position(String item) {
        // Parses the text after the first colon; "wallpaper:2" gives 2. Without a colon the whole
        // string is parsed, and a non-number throws NumberFormatException.
        return Integer.parseInt(item.substring(item.indexOf(':') + 1));
    }
}
