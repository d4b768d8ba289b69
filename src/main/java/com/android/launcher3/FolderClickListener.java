package com.android.launcher3;

import android.content.ComponentName;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.navigation.fragment.NavHostFragment;

import java.util.ArrayList;

import projekt.launcher.R;
import projekt.launcher.fragments.layout.pages.DrawerFolderFragment;
import projekt.launcher.providers.DrawerFolderInfo;

/**
 * A tap on a folder row opens the app picker with the folder's apps selected.
 */
public final class FolderClickListener implements View.OnClickListener {
    public final DrawerFolderFragment.FolderAdapter adapter;
    public final CheckBox checkBox;
    public final DrawerFolderInfo item;

    public FolderClickListener(DrawerFolderFragment.FolderAdapter adapter, CheckBox checkBox, DrawerFolderInfo item) {
        this.adapter = adapter;
        this.checkBox = checkBox;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        openAppPicker(adapter.getFragment(), item);
    }

    /**
     * Makes the folder the one being edited and opens the picker with its apps preselected.
     */
    public static void openAppPicker(DrawerFolderFragment fragment, DrawerFolderInfo folder) {
        // Set before navigating, because the picker's result reaches this folder through the
        // fragment's folderInfo.
        fragment.folderInfo = folder;
        ArrayList<ComponentName> selected = new ArrayList<>();
        for (ShortcutInfo shortcut : folder.contents) {
            // An entry with no component, or one that doesn't parse, is left out of the
            // preselection.
            ComponentName component = shortcut.componentName == null ? null
                    : ComponentName.unflattenFromString(shortcut.componentName);
            if (component != null) selected.add(component);
        }
        Bundle arguments = new Bundle();
        // An empty folder opens the picker with nothing selected.
        arguments.putParcelableArray("selected_items", selected.toArray(new ComponentName[0]));
        NavHostFragment.findNavController(fragment)
                .navigate(R.id.action_drawerFolderFragment_to_drawerFolderSelectFragment, arguments);
    }
}
