package com.android.launcher3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/*
 * Stand-in for the recyclical RecyclerView DSL (com.afollestad:recyclical), which the registry
 * does not serve: a data source, an empty view, and one item type with its layout, view holder,
 * binder, click, long-click and touch handlers, and a data source whose rows can be selected.
 * Only the members the settings pages call.
 */

/** The items shown by a list set up with [setup]. */
open class ItemList<T>(val items: MutableList<T>) {
    fun indexOf(item: T): Int = items.indexOf(item)
}

/** Items of which some are selected, by index. */
open class SelectableDataSource<T>(items: MutableList<out T>) : ItemList<T>(@Suppress("UNCHECKED_CAST") (items as MutableList<T>)) {
    private val selected = mutableSetOf<Int>()
    fun select(index: Int) { selected.add(index) }
    fun isSelectedAt(index: Int) = index in selected
    fun toggleSelectionAt(index: Int) { if (!selected.remove(index)) selected.add(index) }
    fun getSelectedItems(): List<T> = items.filterIndexed { index, _ -> index in selected }
}

/** A click on the row of [item] at [index]. */
class ClickEvent<T>(val item: T, val index: Int, val viewHolder: RecyclerView.ViewHolder, val dataSource: ItemList<T>? = null) {
    /** Toggles the row's selection in a [SelectableDataSource] and rebinds it. */
    fun performClick() {
        (dataSource as? SelectableDataSource<T>)?.toggleSelectionAt(index)
        viewHolder.bindingAdapter?.notifyItemChanged(index)
    }
}

/** Events of a row's view that a handler can be given for. */
enum class ViewEvents { TOUCH }

class SetupScope<T>(val recyclerView: RecyclerView) {
    var dataSource: ItemList<T>? = null
    var emptyView: View? = null
    internal var builder: ItemBuilder<T>? = null
}

class ItemBuilder<T>(val scope: SetupScope<T>, val className: String) {
    internal var layout = 0
    internal var viewHolder: (View) -> RecyclerView.ViewHolder = { object : RecyclerView.ViewHolder(it) {} }
    internal var binder: (RecyclerView.ViewHolder, T) -> Unit = { _, _ -> }
    internal var childClicks = mutableMapOf<Int, (ClickEvent<T>, Int, View) -> Any?>()
    internal var touch: ((RecyclerView.ViewHolder) -> View.OnTouchListener)? = null
    internal var click: ((ClickEvent<T>, Int) -> Any?)? = null
    internal var longClick: ((ClickEvent<T>, Int) -> Any?)? = null

    fun onBind(viewHolder: (View) -> RecyclerView.ViewHolder, binder: (RecyclerView.ViewHolder, T) -> Unit) {
        this.viewHolder = viewHolder
        this.binder = binder
    }

    /** A binder that also gets the row's index. */
    fun onBind(viewHolder: (View) -> RecyclerView.ViewHolder, binder: (RecyclerView.ViewHolder, Int, T) -> Any?) {
        this.viewHolder = viewHolder
        this.binder = { holder, item -> binder(holder, holder.adapterPosition, item) }
    }

    /** [action] runs on a click on the row's child view [viewId]. */
    fun onChildViewClick(viewId: Int, action: (ClickEvent<T>, Int, View) -> Any?) {
        childClicks[viewId] = action
    }

    fun onEvent(event: ViewEvents, handler: (RecyclerView.ViewHolder) -> View.OnTouchListener) {
        if (event == ViewEvents.TOUCH) touch = handler
    }

    fun onItemClick(action: (ClickEvent<T>, Int) -> Any?) {
        click = action
    }

    fun onLongClick(action: (ClickEvent<T>, Int) -> Any?) {
        longClick = action
    }

    /** Registers this builder's rows, inflated from [layout]. */
    fun add(layout: Int, builder: ItemBuilder<T>) {
        builder.layout = layout
        scope.builder = builder
    }
}

/** Sets up the list: [block] names the data source, empty view and row type. */
fun <T> RecyclerView.setup(block: SetupScope<T>.() -> Unit) {
    val scope = SetupScope<T>(this).apply(block)
    val builder = scope.builder ?: return
    val items = scope.dataSource?.items ?: mutableListOf()
    if (layoutManager == null) layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)
    adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int {
            scope.emptyView?.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
            return items.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            builder.viewHolder(LayoutInflater.from(parent.context).inflate(builder.layout, parent, false))

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            holder.itemView.setTag(projekt.launcher.R.id.rec_view_item_selectable_data_source, scope.dataSource)
            builder.binder(holder, item)
            builder.childClicks.forEach { (id, action) ->
                holder.itemView.findViewById<View>(id)?.setOnClickListener { action(ClickEvent(item, position, holder, scope.dataSource), position, it) }
            }
            builder.touch?.let { holder.itemView.setOnTouchListener(it(holder)) }
            builder.click?.let { action ->
                holder.itemView.setOnClickListener { action(ClickEvent(item, position, holder), position) }
            }
            builder.longClick?.let { action ->
                holder.itemView.setOnLongClickListener { action(ClickEvent(item, position, holder), position); true }
            }
        }
    }
}
