package com.android.launcher3

import projekt.launcher.fragments.layout.pages.DrawerTabFragment
import projekt.launcher.providers.DrawerFolderInfo

/** A long press on a tab renames it. */
class DrawerTabLongClickAction(private val fragment: DrawerTabFragment) : (ClickEvent<DrawerFolderInfo>, Int) -> Any? {
    override fun invoke(event: ClickEvent<DrawerFolderInfo>, index: Int): Any? {
        val binding = CreateFolderDialogBinding.inflate(fragment.layoutInflater, null, false)
        // The field starts with the current title, and cancel leaves the tab unchanged.
        binding.edit.setText(event.item.title)
        AlertDialogBuilder(fragment.requireContext())
            .setView(binding.root)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                event.item.title = binding.edit.text.toString()
                // The tabs are saved before the row is redrawn, so storage already holds the new
                // title.
                DrawerTabFragment.saveTabs(fragment)
                fragment.binding.recyclerView.adapter?.notifyItemChanged(index)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
        return Unit
    }
}
