package com.android.launcher3

import android.content.Context
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import projekt.launcher.providers.DrawerFolderInfo

/**
 * Tabs are dragged up and down to reorder (saved at once) and swiped sideways to remove;
 * [onSwipe] decides, and false puts the row back.
 */
class DrawerTabSwipeCallback(
    private val context: Context,
    private val dataSource: ItemList<DrawerFolderInfo>,
    private val onSwipe: (Int) -> Boolean,
) : ItemTouchHelper.Callback() {
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) =
        makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, ItemTouchHelper.START or ItemTouchHelper.END)

    override fun isLongPressDragEnabled() = false

    override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val from = source.bindingAdapterPosition
        val to = target.bindingAdapterPosition
        // Remove, then insert at the target index. Moving 0 to 2 in [a, b, c] gives [b, c, a].
        dataSource.items.add(to, dataSource.items.removeAt(from))
        recyclerView.adapter?.notifyItemMoved(from, to)
        // Every step of a drag saves, so the order is stored even if the drag never finishes.
        LauncherUtilities.saveDrawerTabs(dataSource.items)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.bindingAdapterPosition
        // When onSwipe declines, the row is redrawn in place, which takes back the swiped-away
        // offset.
        if (!onSwipe(position)) viewHolder.bindingAdapter?.notifyItemChanged(position)
    }
}
