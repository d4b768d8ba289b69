package com.android.launcher3

import android.content.Context

/**
 * Reads a boolean attribute of the context's theme; false when the theme does not set it.
 */
fun resolveBooleanAttr(context: Context, attr: Int): Boolean {
    val values = context.obtainStyledAttributes(intArrayOf(attr))
    try {
        return values.getBoolean(0, false)
    } finally {
        // The finally block recycles the TypedArray even when reading throws. Do not use values
        // after this.
        values.recycle()
    }
}
