/*
 * Once the dialog is shown, colors its three buttons with the given text color and tints its
 * window background with the launcher accent.
 */
package projekt.launcher

import android.content.DialogInterface
import android.graphics.LightingColorFilter
import androidx.appcompat.app.AlertDialog
import com.android.launcher3.ThemeUtils

class DialogShowListener(
    private val dialog: AlertDialog,
    private val textColor: Int,
    private val launcher: ProjektLauncher
) : DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(textColor)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(textColor)
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(textColor)
        // A black multiply drops the original colors, leaving only the added accent; any null step
        // skips it.
        dialog.window
            ?.decorView
            ?.background
            ?.setColorFilter(LightingColorFilter(0xFF000000.toInt(), ThemeUtils.getAccentColor(launcher)))
    }
}
