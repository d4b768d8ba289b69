/*
 * Bottom sheet for editing an app or shortcut's label, icon and all-apps visibility, or a folder's
 * title and icon. populateAndShow and bindFolder wire the views to small listener classes. Those
 * listeners write edits straight into the model and set pendingChange. hideSheet closes the sheet
 * and dismisses any open icon popup. If pendingChange is set and a package and user are known, it
 * tells the icon cache the package changed and flushes it. Coroutines run on the main dispatcher
 * under a SupervisorJob that is cancelled on detach.
 */
package projekt.launcher.views

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import android.content.ComponentName
import android.content.Context
import android.os.UserHandle
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListPopupWindow
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.android.launcher3.FolderInfo
import com.android.launcher3.IconBitmapUtils
import com.android.launcher3.ItemInfo
import com.android.launcher3.LauncherAppState
import com.android.launcher3.LauncherUtilities
import com.android.launcher3.ShortcutInfo
import com.android.launcher3.Launcher
import com.android.launcher3.compat.LauncherAppsCompat
import com.android.launcher3.folder.FolderIcon
import com.android.launcher3.widget.WidgetsBottomSheet
import projekt.launcher.App
import projekt.launcher.R
import projekt.launcher.utils.CustomAppFilter

class EditBottomSheet(
        context: Context,
        attrs: AttributeSet
) : WidgetsBottomSheet(context, attrs, 0), CoroutineScope {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Set only by populateAndShow; together with pendingChange these decide whether hideSheet
     * refreshes the icon cache.
     */
    var packageName : String? = null
    var user : UserHandle? = null

    /**
     * Set by the icon click handlers so hideSheet can dismiss the popup and drop the reference.
     */
    var popupWindow : ListPopupWindow? = null
    var pendingChange = false

    val popupFactory =
            LauncherAppState.getInstance(context).popupFactory
    val model = LauncherAppState.getInstance(context).model
    /**
     * Cancelling this job in onDetachedFromWindow cancels the icon-loading coroutine; as a
     * SupervisorJob, one failed child does not cancel the others.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(coroutineContext)

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun onClose() {}

    override fun populateAndShow(itemInfo: ItemInfo) {
        super.populateAndShow(itemInfo)

        // Without a target component the method returns right after the base class populates the
        // sheet, so none of the views below are wired.
        val componentName = itemInfo.targetComponent ?: return
        packageName = componentName.packageName
        user = itemInfo.user
        // Drawer folders are ShortcutInfo, but they are handled on the app path.
        val isShortcut = itemInfo is ShortcutInfo && !itemInfo.isDrawerFolder

        // An item without an intent cannot be resolved, so the sheet closes at once without
        // animation.
        if (itemInfo.intent == null) {
            hideSheet(false)
            return
        }

        // The result may be null, and AppResetClickListener then falls back to a null label.
        val app = LauncherAppsCompat.getInstance(context).resolveActivity(itemInfo.intent!!, itemInfo.user)

        val appIcon = findViewById<ImageView>(R.id.app_icon)!!
        val title = findViewById<EditText>(R.id.title)!!
        val packageNameContainer = findViewById<TextView>(R.id.packageName)!!
        val reset = findViewById<View>(R.id.reset)!!
        val hide = findViewById<View>(R.id.hide)!!

        // The text is set before the watcher is attached, so filling the field is not treated as
        // an edit.
        title.setText(itemInfo.title)

        val appLabelWatcher = AppLabelWatcher(isShortcut, itemInfo, this)
        title.addTextChangedListener(appLabelWatcher)

        appIcon.setOnClickListener(IconPopupClickListener(itemInfo, this, isShortcut))

        val appResetListener = AppResetClickListener(isShortcut, itemInfo, appIcon, title, appLabelWatcher, app, this)
        reset.setOnClickListener(appResetListener)

        val switchWidget = hide.findViewById<Switch>(R.id.switchWidget)!!
        val switchToggleClickListener = SwitchToggleListener(switchWidget)
        // Reads the switch's current state and stores it under the component's flattened string.
        val switchCheckedChangeListener = CompoundButton.OnCheckedChangeListener { _, _ ->
            val launcher = Launcher.getLauncher(context)
            CustomAppFilter.setFiltered(launcher, itemInfo.targetComponent!!.flattenToString(), switchWidget.isChecked)
        }

        val prefs = App.getPreferences()
        // The initial state is read from the "all_apps_hide" set before the listener is attached,
        // so restoring it does not call setFiltered.
        switchWidget.isChecked = prefs
                .getStringSet("all_apps_hide", mutableSetOf())!!
                .contains(itemInfo.targetComponent!!.flattenToString())

        // Tapping the row toggles the switch, which then fires the checked listener.
        hide.setOnClickListener(switchToggleClickListener)
        switchWidget.setOnCheckedChangeListener(switchCheckedChangeListener)
        hide.visibility = if (isShortcut) View.GONE else View.VISIBLE

        packageNameContainer.text = itemInfo.targetComponent!!.packageName

        // The icon is loaded here; only then is the loading view hidden and reset enabled.
        scope.launch {
            val launcher = mLauncher
            val loading = findViewById<View>(R.id.loading)!!
            withContext(Dispatchers.Main) {
                appIcon.setImageDrawable(LauncherAppState.getInstance(launcher).model.getDrawable(itemInfo, false))
                loading.visibility = View.GONE
                reset.isEnabled = true
            }
        }
    }

    override fun hideSheet(animate: Boolean) {
        // The base duration of 200 is scaled by animation speed; a speed of 0.5 gives 100.
        super.handleClose(animate, (200f * LauncherUtilities.getAnimationSpeed()).toInt())

        popupWindow?.let {
            it.dismiss()
            popupWindow = null
        }

        // Only app edits set packageName and user, so folder edits never reach this refresh.
        if (pendingChange && packageName != null && user != null) {
            val iconCache = LauncherAppState.getInstance(context).iconCache
            iconCache.onPackageChanged(packageName, user)
            iconCache.flush(-1)
        }

        // Hides the input method
        WindowInsetsControllerCompat(mLauncher.window, this).hide(WindowInsetsCompat.Type.ime())
    }

    /* Folder */

    fun bindFolder(folderInfo: FolderInfo, icon: FolderIcon) {
        // Reuses the same layout for a folder; the label field holds the folder title, and the
        // package and hide rows are hidden.
        super.populateAndShow(folderInfo)
        val iconView = findViewById<ImageView>(R.id.app_icon)!!

        val title = findViewById<EditText>(R.id.title)!!
        val packageNameContainer = findViewById<TextView>(R.id.packageName)!!
        val reset = findViewById<View>(R.id.reset)!!
        val hideLayout = findViewById<View>(R.id.hide)!!

        // Without a custom bitmap, the live FolderIcon is drawn into a bitmap with its name hidden
        // and isTemporary set; both are restored right after.
        if (folderInfo.folderIcon != null) {
            iconView.setImageBitmap(folderInfo.folderIcon)
        } else {
            val folderNameVisibility = icon.mFolderName.visibility
            icon.mFolderName.visibility = View.GONE
            icon.isTemporary = true
            iconView.setImageBitmap(IconBitmapUtils.drawToBitmap(icon))
            icon.mFolderName.visibility = folderNameVisibility
            icon.isTemporary = false
        }

        packageNameContainer.visibility = View.GONE
        hideLayout.visibility = View.GONE

        iconView.setOnClickListener {
            val componentName =
                    ComponentName("folder", "")
            // Folders have no component, so the popup gets a fixed ("folder", "") name and
            // isShortcut false.
            popupWindow = popupFactory.createPopup(this, it as ImageView?, folderInfo, componentName, false)
            // If createPopup returns null, the missing icon pack toast is shown instead.
            popupWindow?.show() ?: Toast.makeText(mLauncher, mLauncher.getString(R.string.icon_pack_missing), Toast.LENGTH_SHORT).show()
        }

        title.setText(folderInfo.title)
        title.addTextChangedListener(FolderTitleWatcher(folderInfo, this))

        reset.setOnClickListener(ResetFolderIconListener(folderInfo, icon, this, iconView))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        job.cancel()
    }
}
