/*
 * Base predicate deciding whether a TaskState matches a FilterComponent.
 */
package com.android.launcher3;

public abstract class ItemFilter {
    public ItemFilter(FilterConfig config) {
    }

    public abstract boolean matches(TaskState itemInfo, FilterComponent component);
}
