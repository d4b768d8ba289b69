/*
 * Save-button handler that takes the data source's current selection, keeps only the
 * LauncherActivityInfo entries and passes them to the fragment's onAppsSelected.
 */
package com.android.launcher3;

import android.content.pm.LauncherActivityInfo;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

public final class SelectedAppsClickListener implements View.OnClickListener {
    public final BaseAppChooserFragment $fragment;
    /**
     * The same source the list is bound to, so clicks see the user's latest checks.
     */
    public final SelectableDataSource<Object> $dataSource;

    public SelectedAppsClickListener(BaseAppChooserFragment fragment, SelectableDataSource<Object> dataSource) {
        $fragment = fragment;
        $dataSource = dataSource;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onClick(View view) {
        BaseAppChooserFragment appChooser = $fragment;
        // Reads the items selected at click time, so later selection changes are seen.
        Iterable items = $dataSource.getSelectedItems();
        ArrayList destination = new ArrayList();

        // Keep only the launcher activities among the selected items
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            // isInstance is false for null, so null items are dropped as well as other types.
            if (LauncherActivityInfo.class.isInstance(item)) {
                destination.add(item);
            }
        }
        appChooser.onAppsSelected(destination);
    }
}
