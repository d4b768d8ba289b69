package com.android.launcher3

import android.content.DialogInterface
import projekt.launcher.fragments.theming.TypographyFragment

/**
 * Confirmed font resets: each deletes its custom font file (the fallback font is used again) and
 * refreshes the typography summaries.
 */
class ResetPrimaryFontListener(private val fragment: TypographyFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        FontManager.replacePrimaryFont(null)
        fragment.updateFontSummaries2()
    }
}

class ResetSecondaryFontListener(private val fragment: TypographyFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        FontManager.replaceSecondaryFont(null)
        fragment.updateFontSummaries2()
    }
}

class ResetSmartspaceFontListener(private val fragment: TypographyFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        FontManager.replaceSmartspaceFont(null)
        fragment.updateFontSummaries2()
    }
}
