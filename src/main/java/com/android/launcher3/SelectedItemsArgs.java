package com.android.launcher3;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.Parcelable;

/**
 * Navigation arguments of the drawer folder and tab app pickers: the apps shown as selected.
 */
public final class SelectedItemsArgs {
    private final ComponentName[] selectedItems;

    private SelectedItemsArgs(ComponentName[] selectedItems) {
        this.selectedItems = selectedItems;
    }

    public static SelectedItemsArgs fromBundle(Bundle bundle) {
        // Set so the ComponentName entries of the parcelable array are unparcelled with this app's
        // class loader.
        bundle.setClassLoader(SelectedItemsArgs.class.getClassLoader());
        if (!bundle.containsKey("selected_items")) {
            throw new IllegalArgumentException("Required argument \"selected_items\" is missing and does not have an android:defaultValue");
        }
        Parcelable[] items = bundle.getParcelableArray("selected_items");
        if (items == null) {
            throw new IllegalArgumentException("Argument \"selected_items\" is marked as non-null but was passed a null value.");
        }
        ComponentName[] selectedItems = new ComponentName[items.length];
        // arraycopy checks each element, so an entry that is not a ComponentName throws
        // ArrayStoreException and is never kept.
        System.arraycopy(items, 0, selectedItems, 0, items.length);
        return new SelectedItemsArgs(selectedItems);
    }

    public ComponentName[] getSelectedItems() {
        return selectedItems;
    }
}
