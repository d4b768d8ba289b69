package com.android.launcher3

import android.content.ComponentName
import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import projekt.launcher.fragments.layout.pages.DrawerTabFragment

/** The apps picked for the tab at lastPosition come back as "selected_items" and become its apps. */
class SelectedItemsListener(private val fragment: DrawerTabFragment) : FragmentResultListener {
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        // A result for a position that no longer has a tab is dropped.
        val tab = fragment.dataSource.items.getOrNull(fragment.lastPosition) ?: return
        @Suppress("UNCHECKED_CAST")
        val components = result.getSerializable("selected_items") as? List<ComponentName> ?: return
        // Replaces the tab's apps rather than adding to them. Each one holds only the flattened
        // component.
        tab.contents = ArrayList(components.map { ShortcutInfo().apply { componentName = it.flattenToString() } })
        DrawerTabFragment.saveTabs(fragment)
        fragment.binding.recyclerView.adapter?.notifyItemChanged(fragment.lastPosition)
    }
}
