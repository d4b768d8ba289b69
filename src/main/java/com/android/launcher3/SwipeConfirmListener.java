package com.android.launcher3;

import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import projekt.launcher.fragments.layout.pages.DrawerFolderFragment;

/**
 * Confirmed swipe: removes the swiped folder and saves the rest.
 */
public final class SwipeConfirmListener implements DialogInterface.OnClickListener {
    public final DrawerFolderFragment fragment;
    public final RecyclerView.ViewHolder viewHolder;

    public SwipeConfirmListener(DrawerFolderFragment fragment, RecyclerView.ViewHolder viewHolder) {
        this.fragment = fragment;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The position is read at click time, because rows may have moved while the dialog was
        // open.
        int position = viewHolder.getBindingAdapterPosition();
        // A row that has already left the adapter has no position, so nothing is removed or saved.
        if (position == RecyclerView.NO_POSITION) return;
        fragment.folders.remove(position);
        // The list shrinks before the adapter is told, so the adapter sees the new size.
        fragment.folderAdapter.notifyItemRemoved(position);
        // Saved after the removal, so the stored folders no longer include this one.
        fragment.updateSavedFolders(null);
        // The empty text shows once the last folder is gone.
        fragment.emptyText.setVisibility(fragment.folders.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
