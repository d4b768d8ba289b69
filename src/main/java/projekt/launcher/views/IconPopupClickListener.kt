/*
 * Opens the icon picker popup when the sheet's icon is tapped. The component comes from
 * targetComponent when the item is a ComponentIntentFactory; otherwise a ShortcutInfo uses its
 * intent's component. Nothing happens if neither gives a component. The popup is stored on the
 * sheet so hideSheet can dismiss it.
 */
package projekt.launcher.views

import android.content.ComponentName
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.android.launcher3.ComponentIntentFactory
import com.android.launcher3.ItemInfo
import com.android.launcher3.ShortcutInfo
import projekt.launcher.R

internal class IconPopupClickListener(
        private val info: ItemInfo,
        private val sheet: EditBottomSheet,
        private val isShortcut: Boolean
) : View.OnClickListener {

    override fun onClick(view: View) {
        var componentName : ComponentName? = null
        // The ComponentIntentFactory branch is checked first, so it wins for items matching both
        // types.
        when (info) {
            is ComponentIntentFactory -> componentName = info.targetComponent
            is ShortcutInfo -> componentName = info.intent?.component
        }

        if (componentName != null) {
            sheet.popupWindow = sheet.popupFactory.createPopup(sheet, view as ImageView, info, componentName, isShortcut)
            sheet.popupWindow?.show() ?: Toast.makeText(sheet.mLauncher, sheet.mLauncher.getString(R.string.icon_pack_missing), Toast.LENGTH_SHORT).show()
        }
    }
}
