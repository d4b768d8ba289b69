/*
 * Applies text typed into the sheet's label field to the item being edited. For shortcuts it sets
 * the shortcut's title directly. For apps it resolves the launch activity, reuses or builds an
 * icon cache entry keyed by component and user, writes the new title and badged label into it, and
 * hands it back to the model. Either way the sheet is flagged with pendingChange, so
 * EditBottomSheet.hideSheet refreshes the icon cache on close.
 */
package projekt.launcher.views

import android.text.Editable
import android.text.TextWatcher
import com.android.launcher3.IconCache
import com.android.launcher3.IconFactory
import com.android.launcher3.ItemInfo
import com.android.launcher3.ShortcutInfo
import com.android.launcher3.LauncherActivityInfoHolder

internal class AppLabelWatcher(
        private val isShortcut: Boolean,
        private val info: ItemInfo,
        private val sheet: EditBottomSheet
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(editable: Editable?) {
        if (isShortcut) {
            (info as ShortcutInfo).setTitle(editable.toString())
        } else {
            val model = sheet.model
            val newTitle = editable.toString()
            val activityInfo = model.launcherApps.resolveActivity(info.intent, info.user)
            val key = LauncherActivityInfoHolder(activityInfo.componentName, activityInfo.user)
            var entry = model.cache[key]
            // A fresh entry with a newly rendered icon is built when the lookup finds nothing,
            // when the found entry reports isInstalled, or when its inner entry is null; otherwise
            // the cached entry is edited in place.
            if (entry == null || entry.isInstalled || entry.entry == null) {
                entry = IconCache.CacheEntry()
                val iconFactory = IconFactory.getInstance(model.context)
                val bitmapInfo = iconFactory.getEntry(model.iconProvider.getIcon(activityInfo, model.iconDpi, true), activityInfo.user, activityInfo.applicationInfo.targetSdkVersion)
                entry.entry = bitmapInfo.entry
                entry.bitmap = bitmapInfo.bitmap
                iconFactory.flush()
            }
            entry.title = newTitle
            // The badged label comes from the package manager for the activity's user, so profile
            // items carry their badge text along with the new title.
            entry.badgedLabel = model.context.packageManager.getUserBadgedLabel(newTitle, activityInfo.user)
            entry.contentValid = true
            // The package is updated first, then the edited entry is stored under the same
            // component and user key.
            model.updatePackage(activityInfo.applicationInfo.packageName, info.user)
            model.updateCache(null, entry, key)
        }
        // This runs on every keystroke, for shortcuts and apps alike.
        sheet.pendingChange = true
    }
}
