package com.android.launcher3

import android.content.DialogInterface
import projekt.launcher.fragments.layout.pages.DrawerTabFragment

/** Confirmed swipe: removes the tab at [index] and saves the tabs. */
class RemoveTabClickListener(private val fragment: DrawerTabFragment, private val index: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Data first, then save, then notify, so the adapter sees the shorter list; index must be
        // in range.
        fragment.dataSource.items.removeAt(index)
        DrawerTabFragment.saveTabs(fragment)
        fragment.binding.recyclerView.adapter?.notifyItemRemoved(index)
    }
}
