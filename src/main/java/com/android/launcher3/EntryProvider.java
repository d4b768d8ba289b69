/*
 * Exposes an entry source, primary and secondary entries, and a count.
 */
package com.android.launcher3;

public interface EntryProvider extends BaseProvider {
    EntrySource getSource();

    Entry getPrimaryEntry();

    Entry getSecondaryEntry();

    int getCount();
}
