package com.android.launcher3

import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentResultListener
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import projekt.launcher.R
import projekt.launcher.fragments.layout.pages.DrawerTabFragment
import projekt.launcher.providers.DrawerFolderInfo

/** The drawer tabs shown on the tabs page. */
class DrawerTabItemList(items: MutableList<DrawerFolderInfo>) : ItemList<DrawerFolderInfo>(items)

/** Touching a tab row starts dragging it through [helper]. */
class StartDragOnTouch(private val helper: ItemTouchHelper) : (RecyclerView.ViewHolder) -> View.OnTouchListener {
    override fun invoke(holder: RecyclerView.ViewHolder): View.OnTouchListener =
        ActionDownListener(helper, holder as DrawerTabFragment.DrawerTabViewHolder)
}

/** Views of drawer_customize_fragment.xml (what view binding generates). */
class DrawerCustomizeFragmentBinding(val root: View) {
    val createButton: FloatingActionButton = root.findViewById<FloatingActionButton>(R.id.create_button)!!
    val recyclerView: RecyclerView = root.findViewById<RecyclerView>(R.id.recycler_view)!!
    val emptyText: TextView = root.findViewById<TextView>(R.id.empty_text)!!

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            DrawerCustomizeFragmentBinding(inflater.inflate(R.layout.drawer_customize_fragment, parent, attach))
    }
}

/** Views of create_folder_dialog.xml (what view binding generates). */
class CreateFolderDialogBinding(val root: View) {
    val edit: EditText = root.findViewById<EditText>(R.id.edit)!!

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            CreateFolderDialogBinding(inflater.inflate(R.layout.create_folder_dialog, parent, attach))
    }
}

/** OK of the "add tab" dialog: appends a tab with the typed name and saves the tabs. */
class AddTabClickListener(private val fragment: DrawerTabFragment, private val binding: CreateFolderDialogBinding) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val tab = DrawerFolderInfo().apply { title = binding.edit.text.toString() }
        fragment.dataSource.items.add(tab)
        DrawerTabFragment.bindDataSource(fragment)
        LauncherUtilities.assignMissingTabIds()
        fragment.binding.recyclerView.adapter?.notifyItemInserted(fragment.dataSource.items.size - 1)
    }
}

/** Enables the dialog's OK button only while the name is not blank. */
class TitleTextWatcher(private val dialog: AlertDialog) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled = !s.isNullOrBlank()
    }
}

/** Shows the keyboard for the focused field. */
class ShowKeyboardRunnable(private val edit: EditText) : Runnable {
    override fun run() {
        edit.context.getSystemService(InputMethodManager::class.java)?.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT)
    }
}

/** Confirmed swipe: removes the tab at [index] and saves the tabs. */
class RemoveTabClickListener(private val fragment: DrawerTabFragment, private val index: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.dataSource.items.removeAt(index)
        DrawerTabFragment.bindDataSource(fragment)
        fragment.binding.recyclerView.adapter?.notifyItemRemoved(index)
    }
}

/** The apps picked for the tab at lastPosition come back as "selected_items" and become its apps. */
class SelectedItemsListener(private val fragment: DrawerTabFragment) : FragmentResultListener {
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        val tab = fragment.dataSource.items.getOrNull(fragment.lastPosition) ?: return
        @Suppress("UNCHECKED_CAST")
        val components = result.getSerializable("selected_items") as? List<ComponentName> ?: return
        tab.contents = ArrayList(components.map { ShortcutInfo().apply { componentName = it.flattenToString() } })
        DrawerTabFragment.bindDataSource(fragment)
        fragment.binding.recyclerView.adapter?.notifyItemChanged(fragment.lastPosition)
    }
}

/** A long press on a tab renames it. */
class DrawerTabLongClickAction(private val fragment: DrawerTabFragment) : (ClickEvent<DrawerFolderInfo>, Int) -> Any? {
    override fun invoke(event: ClickEvent<DrawerFolderInfo>, index: Int): Any? {
        val binding = CreateFolderDialogBinding.inflate(fragment.layoutInflater, null, false)
        binding.edit.setText(event.item.title)
        AlertDialogBuilder(fragment.requireContext())
            .setView(binding.root)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                event.item.title = binding.edit.text.toString()
                DrawerTabFragment.bindDataSource(fragment)
                fragment.binding.recyclerView.adapter?.notifyItemChanged(index)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
        return Unit
    }
}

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
        dataSource.items.add(to, dataSource.items.removeAt(from))
        recyclerView.adapter?.notifyItemMoved(from, to)
        LauncherUtilities.saveDrawerTabs(dataSource.items)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.bindingAdapterPosition
        if (!onSwipe(position)) viewHolder.bindingAdapter?.notifyItemChanged(position)
    }
}
