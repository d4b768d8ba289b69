package com.android.launcher3

import android.content.DialogInterface
import projekt.launcher.fragments.layout.pages.DrawerTabFragment
import projekt.launcher.providers.DrawerFolderInfo

/** OK of the "add tab" dialog: appends a tab with the typed name and saves the tabs. */
class AddTabClickListener(private val fragment: DrawerTabFragment, private val binding: CreateFolderDialogBinding) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The name is taken as typed; an empty title is not rejected here.
        val tab = DrawerFolderInfo().apply { title = binding.edit.text.toString() }
        fragment.dataSource.items.add(tab)
        DrawerTabFragment.saveTabs(fragment)
        LauncherUtilities.assignMissingTabIds()
        // The new tab is the last item, so its position is size - 1. Without an adapter, nothing
        // is refreshed.
        fragment.binding.recyclerView.adapter?.notifyItemInserted(fragment.dataSource.items.size - 1)
    }
}
