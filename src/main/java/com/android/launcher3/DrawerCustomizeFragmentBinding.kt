package com.android.launcher3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import projekt.launcher.R

/** Views of drawer_customize_fragment.xml (what view binding generates). */
class DrawerCustomizeFragmentBinding(val root: View) {
    /**
     * The !! makes a layout without one of these IDs fail here, when binding, rather than at first
     * use.
     */
    val createButton: FloatingActionButton = root.findViewById<FloatingActionButton>(R.id.create_button)!!
    val recyclerView: RecyclerView = root.findViewById<RecyclerView>(R.id.recycler_view)!!
    val emptyText: TextView = root.findViewById<TextView>(R.id.empty_text)!!

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            DrawerCustomizeFragmentBinding(inflater.inflate(R.layout.drawer_customize_fragment, parent, attach))
    }
}
