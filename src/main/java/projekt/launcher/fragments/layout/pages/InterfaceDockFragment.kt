/*
 * Builds the dock settings screen from an XML preference resource and keeps its controls' enabled
 * and visible states in step with the dock switch, the drawer indicator switch, blur support and
 * device type. onCreatePreferences loads the resource, sets initial values and attaches listeners,
 * and onResume recomputes the blur switch state each time the screen returns. Turning blur on or
 * off first goes through a runtime storage permission check, and only a granted result changes the
 * switch and shows or hides the strength slider. Shared fields such as dockLocked and
 * isBlurUnsupported are read by both the lifecycle methods and the inner listeners.
 */
package projekt.launcher.fragments.layout.pages

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings

import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.SwitchPreference

import com.android.launcher3.AlertDialogBuilder
import com.android.launcher3.InsetPaddingFragment
import com.android.launcher3.LauncherUtilities
import com.android.launcher3.BuildInfo
import com.android.launcher3.ScreenUtils
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener

import projekt.launcher.App
import projekt.launcher.R
import projekt.launcher.preferences.SeekBarPreference

class InterfaceDockFragment : InsetPaddingFragment() {

    /**
     * Lazy lookups only work after addPreferencesFromResource has run in onCreatePreferences, and
     * the !! throws if the resource lacks the key.
     */
    private val dockCategory: PreferenceCategory by lazy {
        findPreference("dock")!!
    }

    private val dockBlurPreference: SwitchPreference by lazy {
        findPreference("pages_enable_dock_blur")!!
    }

    private val dockBlurStrengthPreference: SeekBarPreference by lazy {
        findPreference("pages_dock_blur_strength")!!
    }

    /**
     * Stays false until the first onResume, so checks made during onCreatePreferences see blur as
     * supported.
     */
    private var isBlurUnsupported = false
    /**
     * True while the dock switch is off, and then most dock options are disabled.
     */
    private var dockLocked = false

    override fun onResume() {
        super.onResume()
        // dockLocked is the inverse of the dock switch, recomputed on every resume, so the
        // enabled state set in onCreatePreferences can be overridden here once the fragment is
        // shown again.
        dockLocked = !App.getLauncherPrefs().isDockEnabled
        val context = requireContext()
        isBlurUnsupported = ScreenUtils.isBlurUnsupported(context)
        // Needs all three conditions: dock on, blur supported and not a tablet.
        dockBlurPreference.isEnabled = !dockLocked && !isBlurUnsupported && !LauncherUtilities.isTablet()
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.interface_dock_prefs)

        val stylePreference = findPreference<Preference>("pages_style_indicator")!!
        val indicatorAnimation = findPreference<Preference>("pages_indicator_animation")!!
        val drawerIndicatorPreference = findPreference<SwitchPreference>("pages_show_drawer_indicator")!!
        drawerIndicatorPreference.onPreferenceChangeListener =
            DockLinkedPreferenceListener(stylePreference, indicatorAnimation)
        stylePreference.isVisible = drawerIndicatorPreference.isChecked
        indicatorAnimation.isVisible = drawerIndicatorPreference.isChecked

        // Falls back to a strength of 50 when no value is stored under the slider's key.
        dockBlurStrengthPreference.setValue(
            App.getLauncherPrefs().sharedPrefs.getInt(dockBlurStrengthPreference.key, 50)
        )

        // On first creation isBlurUnsupported still holds its initial false here, so this reflects
        // only the tablet check.
        dockBlurPreference.isEnabled = !isBlurUnsupported && !LauncherUtilities.isTablet()
        dockBlurPreference.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _, newValue ->
                Dexter.withContext(requireContext())
                    .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .withListener(StoragePermissionListener(newValue))
                    .check()
                // Returning false rejects the change, so the switch keeps its old state until
                // StoragePermissionListener sets it after permission is granted.
                false
            }

        // The strength slider is attached to the category only while blur is both allowed and on;
        // otherwise it is detached rather than just disabled.
        if (dockBlurPreference.isEnabled && dockBlurPreference.isChecked) {
            dockCategory.addPreference(dockBlurStrengthPreference)
        } else {
            dockCategory.removePreference(dockBlurStrengthPreference)
        }

        // This clears the switch and takes away a strength slider placed above.
        if (!ScreenUtils.supportsBlur()) {
            dockBlurPreference.isChecked = false
            dockCategory.removePreference(dockBlurStrengthPreference)
        }

        val preferenceHeight = findPreference<SeekBarPreference>("dock_height")!!
        // Seeds the height slider from the stored dock height rather than relying on the
        // preference's own persisted value.
        preferenceHeight.setValue(App.getLauncherPrefs().dockHeight)

        val preferenceShadow = findPreference<SwitchPreference>("pages_enable_dock_shadow")!!
        val preferenceTwoRows = findPreference<Preference>("pages_two_row_dock")!!
        val preferenceDrawerButton = findPreference<Preference>("pages_show_app_drawer_icon")!!
        val preferenceStyle = findPreference<Preference>("pages_style_dock")!!
        val preferenceDockToggle = findPreference<SwitchPreference>("pages_enable_dock")!!
        // The listener gets the same preferences that the lines below set, so a later toggle
        // applies the same rules with the new value.
        preferenceDockToggle.onPreferenceChangeListener = DockToggleListener(preferenceShadow, preferenceTwoRows, preferenceDrawerButton, preferenceStyle, preferenceHeight)
        dockLocked = !App.getLauncherPrefs().isDockEnabled
        preferenceShadow.isEnabled = !dockLocked
        preferenceTwoRows.isEnabled = !dockLocked
        preferenceDrawerButton.isEnabled = !dockLocked
        preferenceStyle.isEnabled = !dockLocked
        // Overrides the earlier enabled state now that dockLocked is known; the slider attach
        // decision above was made before this.
        dockBlurPreference.isEnabled = !dockLocked && !isBlurUnsupported && !LauncherUtilities.isTablet()
        dockBlurStrengthPreference.isEnabled = !dockLocked
        preferenceHeight.isVisible = !dockLocked

        // Let LauncherUtilities apply its state to each listed dock preference.
        for (preferenceKey in dockPreferenceKeys) {
            // May be null if the key is absent; it is passed on without a null check.
            val appPreference = findPreference<Preference>(preferenceKey)
            val activity = requireActivity()
            // Enabled only while licensed.
            val enabled = LauncherUtilities.getAppIntValue().let { appValue ->
                appValue == BuildInfo.versionCode.toInt()
            }
            LauncherUtilities.applyPreferenceState(activity, appPreference, enabled)
        }
    }

    private inner class DockToggleListener(
        private val shadowPreference: Preference,
        private val twoRowPreference: Preference,
        private val drawerIconPreference: Preference,
        private val dockStylePreference: Preference,
        private val heightPreference: SeekBarPreference
    ) : Preference.OnPreferenceChangeListener {
        /**
         * Mirrors the dock-lock block in onCreatePreferences using the new switch value, and
         * returns true so the switch itself changes. The strength slider only has its enabled
         * state updated here, and it is not attached or detached.
         */
        override fun onPreferenceChange(p: Preference, newValue: Any): Boolean {
            val enable = newValue as Boolean
            shadowPreference.isEnabled = enable
            twoRowPreference.isEnabled = enable
            drawerIconPreference.isEnabled = enable
            dockStylePreference.isEnabled = enable
            dockBlurPreference.isEnabled = enable && !isBlurUnsupported && !LauncherUtilities.isTablet()
            dockBlurStrengthPreference.isEnabled = enable
            heightPreference.isVisible = enable
            return true
        }
    }

    private inner class DockLinkedPreferenceListener(
        private val styleIndicatorPreference: Preference,
        private val indicatorAnimationPreference: Preference
    ) : Preference.OnPreferenceChangeListener {
        /**
         * Shows or hides the indicator style and animation rows to match the drawer indicator
         * switch, and accepts the change.
         */
        override fun onPreferenceChange(p: Preference, newValue: Any): Boolean {
            val enable = newValue as Boolean
            styleIndicatorPreference.isVisible = enable
            indicatorAnimationPreference.isVisible = enable
            return true
        }
    }

    /**
     * Holds the value the blur switch was about to take and applies it only on a granted result.
     */
    private inner class StoragePermissionListener(private val newValue: Any) : PermissionListener {
        override fun onPermissionGranted(response: PermissionGrantedResponse) {
            if (newValue as Boolean) {
                dockCategory.addPreference(dockBlurStrengthPreference)
            } else {
                dockCategory.removePreference(dockBlurStrengthPreference)
            }
            // Setting isChecked here also saves the new value, because the change listener earlier
            // returned false.
            dockBlurPreference.isChecked = newValue
        }

        override fun onPermissionDenied(response: PermissionDeniedResponse) {
            // A denial that is not permanent leaves the switch unchanged and shows nothing.
            if (response.isPermanentlyDenied) {
                val builder = AlertDialogBuilder(requireContext())
                builder.setTitle(R.string.permission_storage_required)
                builder.setMessage(R.string.permission_storage_blur_rationale)
                // The only way forward after a permanent denial is the system settings screen, so
                // the OK button opens it.
                builder.setPositiveButton(android.R.string.ok,
                    OpenAppSettingsClickListener(this@InterfaceDockFragment))
                builder.show()
            }
        }

        /**
         * Dexter waits on the token, and the dialog's buttons decide whether the system prompt
         * appears.
         */
        override fun onPermissionRationaleShouldBeShown(request: PermissionRequest, token: PermissionToken) {
            val dialogBuilder = AlertDialogBuilder(requireContext())
            dialogBuilder.setTitle(R.string.permission_storage_required)
            dialogBuilder.setMessage(R.string.permission_storage_blur_rationale)
            dialogBuilder.setPositiveButton(android.R.string.ok,
                PermissionTokenClickListener(0, token))
            dialogBuilder.setNegativeButton(android.R.string.cancel,
                PermissionTokenClickListener(1, token))
            dialogBuilder.show()
        }
    }

    /**
     * Declared as a nested class, not an inner class, so it keeps the fragment as an explicit
     * field for the context and startActivity.
     */
    private class OpenAppSettingsClickListener(private val fragment: InterfaceDockFragment) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // A package URI built from this app's package name points the details screen at this
            // app.
            intent.data = Uri.fromParts("package", fragment.requireContext().packageName, null)
            fragment.startActivity(intent)
        }
    }

    /**
     * Index 0 continues the pending request and index 1 cancels it; the button that was pressed is
     * not checked.
     */
    private class PermissionTokenClickListener(private val index: Int, private val token: PermissionToken) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            when (index) {
                0 -> token.continuePermissionRequest()
                1 -> token.cancelPermissionRequest()
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Initialised at construction, before onCreatePreferences runs, so the loop above can read it.
     * It currently holds one key.
     */
    private val dockPreferenceKeys: Array<String> = arrayOf(
        "pages_two_row_dock"
    )
}
