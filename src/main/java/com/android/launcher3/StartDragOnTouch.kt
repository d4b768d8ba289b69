package com.android.launcher3

import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import projekt.launcher.fragments.layout.pages.DrawerTabFragment

/** Touching a tab row starts dragging it through [helper]. */
class StartDragOnTouch(private val helper: ItemTouchHelper) : (RecyclerView.ViewHolder) -> View.OnTouchListener {
    /**
     * The cast throws ClassCastException for any other holder type. Use this only with the tab
     * list's view holders.
     */
    override fun invoke(holder: RecyclerView.ViewHolder): View.OnTouchListener =
        ActionDownListener(helper, holder as DrawerTabFragment.DrawerTabViewHolder)
}
