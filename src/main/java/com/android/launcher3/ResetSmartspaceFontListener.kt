package com.android.launcher3

import android.content.DialogInterface
import projekt.launcher.fragments.theming.TypographyFragment

/** Confirmed reset of the At a glance font: deletes its custom file and refreshes the typography summaries. */
class ResetSmartspaceFontListener(private val fragment: TypographyFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Null resets this font; the summaries refresh after, so they show the change.
        FontManager.replaceSmartspaceFont(null)
        fragment.updateFontSummaries()
    }
}
