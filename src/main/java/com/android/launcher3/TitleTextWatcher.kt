package com.android.launcher3

import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.app.AlertDialog

/** Enables the dialog's OK button only while the name is not blank. */
class TitleTextWatcher(private val dialog: AlertDialog) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        // getButton returns null before the dialog is shown, so attach this watcher after show().
        // Null and whitespace-only text both count as blank.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled = !s.isNullOrBlank()
    }
}
