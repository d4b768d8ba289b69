/*
 * Orders LauncherActivityInfo items by label text, comparing the label strings with Kotlin's
 * compareValues.
 */
package com.android.launcher3;

import android.content.pm.LauncherActivityInfo;

import java.util.Comparator;

public final class LabelComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t, T t2) {
        // The unchecked casts throw ClassCastException for other element types, and String order
        // is case-sensitive.
        return kotlin.comparisons.ComparisonsKt.compareValues(((LauncherActivityInfo) t).getLabel().toString(),
                ((LauncherActivityInfo) t2).getLabel().toString());
    }
}
