package com.android.launcher3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import projekt.launcher.R

/** Views of create_folder_dialog.xml (what view binding generates). */
class CreateFolderDialogBinding(val root: View) {
    /**
     * !! throws at construction when the layout lacks R.id.edit.
     */
    val edit: EditText = root.findViewById<EditText>(R.id.edit)!!

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            CreateFolderDialogBinding(inflater.inflate(R.layout.create_folder_dialog, parent, attach))
    }
}
