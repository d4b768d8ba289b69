/*
 * Clears a folder's custom icon and redraws the live FolderIcon into the sheet's preview, with the
 * folder name hidden while drawing. It then flags the sheet as changed.
 */
package projekt.launcher.views

import android.view.View
import android.widget.ImageView
import com.android.launcher3.FolderInfo
import com.android.launcher3.folder.FolderIcon
import com.android.launcher3.IconBitmapUtils

internal class ResetFolderIconListener(
        private val info: FolderInfo,
        private val icon: FolderIcon,
        private val sheet: EditBottomSheet,
        private val view: ImageView
) : View.OnClickListener {
    override fun onClick(v: View) {
        info.setFolderIcon(null)

        val folderNameVisibility = icon.mFolderName.visibility
        icon.mFolderName.visibility = View.GONE
        icon.isTemporary = true
        view.setImageBitmap(IconBitmapUtils.drawToBitmap(icon))
        icon.mFolderName.visibility = folderNameVisibility
        icon.isTemporary = false
        sheet.pendingChange = true
    }
}
