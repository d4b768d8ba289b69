package com.android.launcher3

import android.content.DialogInterface
import projekt.launcher.fragments.theming.TypographyFragment

/** Confirmed reset of the primary font: deletes its custom file (the fallback is used again) and refreshes the typography summaries. */
class ResetPrimaryFontListener(private val fragment: TypographyFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Passing null is the reset; summaries are refreshed after, so they show the fallback.
        FontManager.replacePrimaryFont(null)
        fragment.updateFontSummaries()
    }
}
