package com.android.launcher3

import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/** Shows the keyboard for the focused field. */
class ShowKeyboardRunnable(private val edit: EditText) : Runnable {
    override fun run() {
        // The ?. skips the call when the service lookup returns null. SHOW_IMPLICIT is a request
        // the system may decline.
        edit.context.getSystemService(InputMethodManager::class.java)?.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT)
    }
}
