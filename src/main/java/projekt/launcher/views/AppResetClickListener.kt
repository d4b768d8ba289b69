/*
 * Restores an item's icon and label when the reset button is pressed. Shortcuts get their original
 * bitmap back and their custom title and icon cleared. Apps have their package icon reset through
 * the model, and the redrawn drawable is shown. The label field is then refilled without
 * triggering AppLabelWatcher, and the sheet is flagged for a cache refresh on close.
 */
package projekt.launcher.views

import android.content.pm.LauncherActivityInfo
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.android.launcher3.ItemInfo
import com.android.launcher3.ShortcutInfo

internal class AppResetClickListener(
        private val isShortcut: Boolean,
        private val info: ItemInfo,
        private val icon: ImageView,
        private val text: EditText,
        private val watcher: TextWatcher,
        private val activityInfo: LauncherActivityInfo?,
        private val sheet: EditBottomSheet

) : View.OnClickListener {
    override fun onClick(v: View) {
        if (isShortcut) {
            val shortcut = info as ShortcutInfo
            icon.setImageBitmap(shortcut.originalIcon)
            shortcut.setTitle("")
            shortcut.setCustomIcon(null, null)
            shortcut.setIcon(sheet.context, null)

        } else {
            sheet.model.resetIcon(sheet.packageName, info.user)
            val icon = sheet.model.getDrawable(info, false)
            this.icon.setImageDrawable(icon)
        }

        // Detaching the watcher keeps the reset text from being written back as a new custom
        // title; it is re-attached below so later typing still applies.
        text.removeTextChangedListener(watcher)

        // Item type 6 keeps its original title on reset
        val newSubTitle =
                if (isShortcut && info is ShortcutInfo && info.itemType == 6)
                    info.originalTitle
                else
                    if (activityInfo != null)
                        // Apps and other shortcuts take the resolved activity's label; if no
                        // activity was resolved, null empties the field.
                        activityInfo.label
                    else
                        null

        text.setText(newSubTitle)
        text.addTextChangedListener(watcher)
        sheet.pendingChange = true
    }
}
