package com.android.launcher3;

import android.view.View;

import projekt.launcher.R;
import projekt.launcher.fragments.layout.pages.DrawerFolderFragment;
import projekt.launcher.providers.DrawerFolderInfo;

/**
 * A long press on a folder row picks the drawer tab it belongs to ("All apps" for none).
 */
public final class FolderLongClickListener implements View.OnLongClickListener {
    public final DrawerFolderFragment.FolderAdapter adapter;
    public final DrawerFolderInfo item;
    public final int position;

    public FolderLongClickListener(DrawerFolderFragment.FolderAdapter adapter, DrawerFolderInfo item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        final DrawerFolderFragment fragment = adapter.getFragment();
        new AlertDialogBuilder(fragment.requireContext())
                .setTitle(R.string.pages_drawer_folder_tab)
                .setAdapter(fragment.new TabAdapter(), (dialog, which) -> {
                    DrawerFolderInfo tab = fragment.tabFolders.get(which);
                    // A null entry in the tab list is the "All apps" choice, stored as tab ID -1.
                    item.tabId = tab == null ? -1 : tab.tabId;
                    fragment.updateSavedFolders(null);
                    // Redraws only the row at the position captured when the listener was made.
                    adapter.notifyItemChanged(position);
                })
                .show();
        return true;
    }
}
