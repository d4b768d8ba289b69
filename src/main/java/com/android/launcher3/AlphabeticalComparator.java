/*
 * Sorts views alphabetically by the title of the ItemInfo in each view's tag, ignoring case; one
 * shared instance is exposed for callers.
 */
package com.android.launcher3;

import android.view.View;

import java.util.Comparator;

public final class AlphabeticalComparator implements Comparator {
    public static final AlphabeticalComparator INSTANCE = new AlphabeticalComparator();

    @Override
    public final int compare(Object obj, Object obj2) {
        View view1 = (View) obj;
        View view2 = (View) obj2;
        ItemInfo item1 = (ItemInfo) view1.getTag();
        ItemInfo item2 = (ItemInfo) view2.getTag();
        // If either tag is null the pair counts as equal (0). A null title on a non-null item
        // throws. For example, titles "camera" and "Browser" compare as "camera" after "browser",
        // giving a positive result.
        return (item1 == null || item2 == null) ? 0 : item1.title.toString().compareToIgnoreCase(item2.title.toString());
    }
}
