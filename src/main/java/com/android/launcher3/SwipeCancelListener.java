package com.android.launcher3;

import android.content.DialogInterface;

import androidx.recyclerview.widget.RecyclerView;

import projekt.launcher.fragments.layout.pages.DrawerFolderFragment;

/**
 * Cancelled swipe: puts the swiped row back.
 */
public final class SwipeCancelListener implements DialogInterface.OnClickListener {
    public final DrawerFolderFragment fragment;
    public final RecyclerView.ViewHolder viewHolder;

    public SwipeCancelListener(DrawerFolderFragment fragment, RecyclerView.ViewHolder viewHolder) {
        this.fragment = fragment;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Rebinding the row at its current position draws it back where it was before the swipe
        // moved it.
        fragment.folderAdapter.notifyItemChanged(viewHolder.getBindingAdapterPosition());
    }
}
