/*
 * Builds the app drawer settings screen from a preference resource and keeps dependent rows in
 * step with their switches. The search divider row is shown only while predictions are on, and the
 * blur strength slider only while blur is on. Turning blur on or off first goes through a Dexter
 * storage permission check, and StoragePermissionListener applies the change only once the
 * permission is granted. The folder and tab rows open their own screens through
 * NavigationClickListener.
 */
package projekt.launcher.fragments.layout.pages

import android.Manifest
import android.os.Bundle
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.SwitchPreference
import com.android.launcher3.InsetPaddingFragment
import com.android.launcher3.BuildInfo
import com.android.launcher3.LauncherUtilities
import com.android.launcher3.ScreenUtils
import com.karumi.dexter.Dexter
import projekt.launcher.App
import projekt.launcher.R
import projekt.launcher.preferences.SeekBarPreference

class InterfaceDrawerFragment : InsetPaddingFragment() {
    /**
     * Looked up lazily so StoragePermissionListener can reach it after onCreatePreferences has
     * loaded the resource; the !! throws if the key is missing.
     */
    val drawerCategory by lazy {
        findPreference<PreferenceCategory>("drawer")!!
    }

    val blurSwitch by lazy {
        findPreference<SwitchPreference>("pages_enable_drawer_blur")!!
    }
    val blurStrengthPreference by lazy {
        findPreference<SeekBarPreference>("pages_drawer_blur_strength")!!
    }
    private var blurSupported = false

    override fun onResume() {
        super.onResume()
        // Rechecked on each resume, so the switch follows any change in blur support that happens
        // while the screen is in the background.
        blurSupported = ScreenUtils.isBlurSupported(requireContext())

        blurSwitch.isEnabled = blurSupported
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.interface_drawer_prefs)

        val searchDivider = findPreference<ListPreference>(
            "app_search_prediction_divider")!!
        val showPredictions = findPreference<SwitchPreference>(
            "pref_show_predictions")!!

        // Adds or removes the divider row to follow the predictions switch; returning true lets
        // the switch store the new value.
        showPredictions.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _, newValue ->
                if (newValue as Boolean) {
                    drawerCategory.addPreference(searchDivider)
                } else {
                    drawerCategory.removePreference(searchDivider)
                }
                true
            }
        // Runs the listener once with the stored state so the divider row matches it when the
        // screen opens; the returned flag is ignored.
        showPredictions.callChangeListener(showPredictions.isChecked)

        // Seeds the slider from shared preferences, using 50 when no value has been stored.
        blurStrengthPreference.setValue(
            App.getPreferences().getInt("pages_drawer_blur_strength", 50))

        blurSupported = ScreenUtils.isBlurSupported(requireContext())
        blurSwitch.isEnabled = blurSupported

        // Add permission check on blur enable preference
        blurSwitch.setOnPreferenceChangeListener { _, newValue ->
            Dexter.withContext(requireContext())
                .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(StoragePermissionListener(newValue, this))
                .check()
            // Returning false leaves the switch unchanged for now; StoragePermissionListener sets
            // it later, and only if the permission is granted.
            false
        }

        // The slider is shown only when blur is both supported and on; for example, supported but
        // off removes it.
        if (blurSwitch.isEnabled && blurSwitch.isChecked) {
            drawerCategory.addPreference(blurStrengthPreference)
        } else {
            drawerCategory.removePreference(blurStrengthPreference)
        }

        // Low-RAM devices always have blur switched off here, whatever value was stored.
        if (ScreenUtils.isLowRamDevice()) {
            blurSwitch.isChecked = false
        }

        findPreference<Preference>("pages_drawer_folders")!!
            .onPreferenceClickListener = NavigationClickListener(0, this)

        findPreference<Preference>("pages_drawer_tabs")!!
            .onPreferenceClickListener = NavigationClickListener(1, this)

        for (key in dependentPrefKeys) {
            val pref = findPreference<Preference>(key)
            // Each key in dependentPrefKeys gets its state from whether the app int value equals
            // the build's version code.
            LauncherUtilities.applyPreferenceState(
                requireActivity(),
                pref,
                LauncherUtilities.getAppIntValue().let { appValue ->
                    appValue == BuildInfo.versionCode.toInt()
                }
            )
        }
    }

    companion object {
        private val dependentPrefKeys = arrayOf(
            "pref_show_predictions",
            "pages_drawer_folders",
            "pages_drawer_tabs"
        )
    }
}
