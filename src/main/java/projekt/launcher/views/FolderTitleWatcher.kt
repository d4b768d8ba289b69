/*
 * Copies the folder title field to the FolderInfo on every text change and reports it through the
 * launcher model's onTitleChanged. The sheet's pendingChange flag is not touched.
 */
package projekt.launcher.views

import android.text.Editable
import android.text.TextWatcher
import com.android.launcher3.FolderInfo

internal class FolderTitleWatcher(
        private val info: FolderInfo,
        private val sheet: EditBottomSheet
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(editable: Editable?) {
        info.setTitle(editable.toString())
        sheet.mLauncher.model.onTitleChanged(info)
    }
}
