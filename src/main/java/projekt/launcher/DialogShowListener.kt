package projekt.launcher

import android.content.DialogInterface
import android.graphics.LightingColorFilter
import com.android.launcher3.LauncherDialog
import com.android.launcher3.ThemeColors

class DialogShowListener(
    private val dialog: LauncherDialog,
    private val textColor: Int,
    private val launcher: ProjektLauncher,
    private val accentIndex: Int
) : DialogInterface.OnShowListener {
    /**
     * Dialog buttons exist only once the dialog is shown, so they are coloured here.
     */
    override fun onShow(di: DialogInterface) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(textColor)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(textColor)
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(textColor)
        // Multiplying by black zeroes the original RGB and adding the accent replaces it, so the
        // background becomes flat accent colour while keeping its alpha.
        dialog.window
            ?.decorView
            ?.background
            ?.setColorFilter(LightingColorFilter(0xFF000000.toInt(), ThemeColors.getAccentColor(launcher, accentIndex)))
    }
}
