package com.android.launcher3;

import android.content.ComponentName;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentResultListener;

import java.util.ArrayList;
import java.util.List;

import projekt.launcher.fragments.layout.pages.DrawerFolderFragment;

/**
 * The apps picked for the folder being edited come back as the "selected_items" result: they
 * become the folder's contents, and the folder is saved first in the list.
 */
public final class FolderResultListener implements FragmentResultListener {
    public final DrawerFolderFragment fragment;

    public FolderResultListener(DrawerFolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
        // With no folder being edited, the result is dropped.
        if (fragment.folderInfo == null) return;
        // A missing key gives null, which leaves the folder empty.
        List<ComponentName> items = (List<ComponentName>) result.getSerializable("selected_items");
        ArrayList<ShortcutInfo> contents = new ArrayList<>();
        if (items != null) {
            for (ComponentName component : items) {
                ShortcutInfo shortcut = new ShortcutInfo();
                // Stored flattened, the form that FolderClickListener unflattens when the picker
                // is opened again.
                shortcut.componentName = component.flattenToString();
                contents.add(shortcut);
            }
        }
        fragment.folderInfo.contents = contents;
        fragment.updateSavedFolders(fragment.folderInfo);
        fragment.reloadFolders();
        fragment.folderAdapter.notifyDataSetChanged();
    }
}
