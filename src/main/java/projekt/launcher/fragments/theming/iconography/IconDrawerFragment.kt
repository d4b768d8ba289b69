/*
 * Builds the app drawer icon settings screen from XML and links its switches so that dependent
 * preferences are shown, hidden, enabled or disabled. The custom icon switch gates the label
 * switch and the icon size. The label switch, only while the custom icon switch is on, gates the
 * four text preferences. The text color switch inserts or removes the color picker from its
 * category. Listeners are installed first, and the same enable rules are then applied once by hand
 * to match the stored values.
 */
package projekt.launcher.fragments.theming.iconography

import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.SwitchPreference
import com.android.launcher3.InsetPaddingFragment
import com.android.launcher3.BuildInfo
import com.android.launcher3.LauncherUtilities
import projekt.launcher.App
import projekt.launcher.R
import projekt.launcher.preferences.ColorPickerPreference
import projekt.launcher.preferences.SeekBarPreference

class IconDrawerFragment : InsetPaddingFragment() {

    companion object {
        /**
         * Exposed as a plain static field for Java callers. The loop at the end of
         * onCreatePreferences walks these keys.
         */
        @JvmField
        val iconTextPreferenceKeys = arrayOf(
            "pref_enable_app_drawer_label_label",
            "pref_custom_icon_text_scale",
            "pref_custom_icon_text_color",
            "pref_custom_icon_text_color_toggle",
            "pref_enable_icon_multiple_lines"
        )
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Load the Preferences from resource
        addPreferencesFromResource(R.xml.appdrawer_iconography_fragment)

        // Icon text color
        val colorPicker =
            findPreference<ColorPickerPreference>("pref_custom_icon_text_color")!!
        // The picker is looked up before it may be removed, so this reference and the listeners
        // keep it and can add it back later.
        val drawerIconCategory =
            findPreference<PreferenceCategory>("drawer_icon")!!

        // The color picker is only shown while the custom text color toggle is on
        val colorToggle =
            findPreference<SwitchPreference>("pref_custom_icon_text_color_toggle")!!
        colorToggle.onPreferenceChangeListener =
            object : Preference.OnPreferenceChangeListener {
                override fun onPreferenceChange(
                    preference: Preference,
                    newValue: Any?
                ): Boolean {
                    // When the switch turns on, the picker is put back into the category and
                    // enabled. When it turns off, the picker is taken out rather than disabled.
                    if (newValue as Boolean) {
                        drawerIconCategory.addPreference(colorPicker)
                        colorPicker.isEnabled = true
                    } else {
                        drawerIconCategory.removePreference(colorPicker)
                    }
                    // Returning true lets the switch store the new value.
                    return true
                }
            }

        // Show or hide the color picker according to the saved setting
        if (App.getLauncherPrefs().sharedPrefs.getBoolean("pref_custom_icon_text_color_toggle", false))
            drawerIconCategory.addPreference(colorPicker)
        else
            drawerIconCategory.removePreference(colorPicker)

        // Custom Icon Size
        val iconSizePref =
            findPreference<SeekBarPreference>("pref_custom_icon_size")!!
        // The stored scale is a fraction, and the seek bar shows it as a whole percent. For
        // example, 1.25 becomes 125, and 0.999 becomes 99 because toInt truncates.
        iconSizePref.setValue(
            (App.getLauncherPrefs().customIconScale * 100).toInt()
        )

        // Custom Icon Label/Text Scale
        val textScalePref =
            findPreference<SeekBarPreference>("pref_custom_icon_text_scale")!!
        textScalePref.setValue(
            (App.getLauncherPrefs().customIconTextScale * 100).toInt()
        )

        val multipleLinesPref =
            findPreference<Preference>("pref_enable_icon_multiple_lines")!!

        // Custom Icon Label
        val labelTogglePref =
            findPreference<SwitchPreference>("pref_enable_app_drawer_label_label")!!
        labelTogglePref.onPreferenceChangeListener =
            object : Preference.OnPreferenceChangeListener {
                override fun onPreferenceChange(
                    preference: Preference,
                    newValue: Any?
                ): Boolean {
                    val state = newValue as Boolean

                    // This handler only looks at its own value and does not check the custom icon
                    // switch.
                    colorPicker.isEnabled = state
                    textScalePref.isEnabled = state
                    multipleLinesPref.isEnabled = state
                    colorToggle.isEnabled = state

                    return true
                }
            }

        // Set preferences that are dependent on the custom icon text switch
        val customIconPreferenceToggle =
            findPreference<SwitchPreference>("pref_enable_custom_icon_text_color")!!
        customIconPreferenceToggle
            .onPreferenceChangeListener =
            object : Preference.OnPreferenceChangeListener {
                override fun onPreferenceChange(
                    preference: Preference,
                    newValue: Any?
                ): Boolean {
                    val state = newValue as Boolean
                    // The text preferences are enabled only when both switches are on. For
                    // example, with custom icons on and labels off, labelState is false, so the
                    // label switch and icon size stay usable but the text preferences are greyed
                    // out.
                    val labelState = state && labelTogglePref.isChecked

                    labelTogglePref.isEnabled = state
                    iconSizePref.isEnabled = state
                    colorPicker.isEnabled = labelState
                    textScalePref.isEnabled = labelState
                    multipleLinesPref.isEnabled = labelState
                    colorToggle.isEnabled = labelState

                    return true
                }
            }

        // Change listeners fire only on user edits, so this block repeats the rule of the custom
        // icon listener using the restored checked states.
        val customIconPreferenceChecked = customIconPreferenceToggle.isChecked
        val labelState = customIconPreferenceChecked && labelTogglePref.isChecked

        labelTogglePref.isEnabled = customIconPreferenceChecked
        iconSizePref.isEnabled = customIconPreferenceChecked
        colorPicker.isEnabled = labelState
        textScalePref.isEnabled = labelState
        multipleLinesPref.isEnabled = labelState
        colorToggle.isEnabled = labelState

        // Apply the shared preference state to every icon text preference present
        for (preference in iconTextPreferenceKeys) {
            // Keys with no matching preference in the current hierarchy are skipped by the safe
            // call.
            findPreference<Preference>(preference)?.let { pref: Preference ->
                val settingsActivity = requireActivity()
                val appIntValue = LauncherUtilities.getAppIntValue()
                val licensed = BuildInfo.versionCode.toInt()
                // The last argument is true only when getAppIntValue() equals the build's
                // versionCode converted to Int.
                LauncherUtilities.applyPreferenceState(
                    settingsActivity,
                    pref,
                    appIntValue == licensed
                )
            }
        }
    }
}
