/*
 * Builds the dock icon settings screen from an XML resource and wires its switches so that
 * dependent preferences follow them. The switch "pref_enable_custom_dock_icon_text_color" gates
 * the icon size and the text switch, and the text-related preferences are enabled only when both
 * of those switches are on. The color picker is added to or removed from its category according to
 * its own toggle. After the wiring, each key in dockPreferenceKeys that is still present is passed
 * to LauncherUtilities.applyPreferenceState.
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

class IconDockFragment : InsetPaddingFragment() {
    companion object {
        /**
         * JvmField exposes the array as a static field to Java callers.
         */
        @JvmField
        val dockPreferenceKeys =
            arrayOf(
                "pref_enable_dock_icon_text",
                "pref_custom_dock_icon_text_scale",
                "pref_custom_dock_icon_text_color",
                "pref_custom_dock_icon_text_color_toggle",
                "pref_enable_icon_text_shadow_dock",
            )
    }

    override fun onCreatePreferences(
        savedInstanceState: Bundle?,
        rootKey: String?,
    ) {
        // Must run before any findPreference call, and each !! below throws if the resource lacks
        // that key.
        addPreferencesFromResource(R.xml.dock_iconography_fragment)
        /* Color */
        val color = findPreference<ColorPickerPreference>("pref_custom_dock_icon_text_color")!!
        val category = findPreference<PreferenceCategory>("dock_icon")!!
        val enableColor = findPreference<SwitchPreference>("pref_custom_dock_icon_text_color_toggle")!!
        // The listener returns true so the new value is saved, and switching the toggle on re-adds
        // the picker and enables it.
        enableColor.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _: Preference?, newValue: Any? ->
                if (newValue as Boolean) {
                    category.addPreference(color)
                    color.isEnabled = true
                } else {
                    category.removePreference(color)
                }
                true
            }
        // Sets the picker's starting membership from stored prefs, since the listener only fires
        // on later changes.
        if (App.getLauncherPrefs().isCustomDockIconTextColorToggle) {
            category.addPreference(color)
        } else {
            category.removePreference(color)
        }
        /* SeekBar icon size */
        val iconSize = findPreference<SeekBarPreference>("pref_custom_dock_icon_size")!!
        // The stored scale is a fraction while the seek bar holds whole percents, so 1.25f becomes
        // 125, and toInt truncates any remainder.
        iconSize.setValue((App.getLauncherPrefs().customDockIconScale * 100f).toInt())
        /* SeekBar text size */
        val textSize = findPreference<SeekBarPreference>("pref_custom_dock_icon_text_scale")!!
        textSize.setValue((App.getLauncherPrefs().customDockIconTextScale * 100f).toInt())
        /* Shadow */
        val shadowText = findPreference<SwitchPreference>("pref_enable_icon_text_shadow_dock")!!
        val switchText = findPreference<SwitchPreference>("pref_enable_dock_icon_text")!!
        switchText.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _: Preference?, newValue: Any? ->
                val checked = newValue as Boolean
                color.isEnabled = checked
                textSize.isEnabled = checked
                shadowText.isEnabled = checked
                enableColor.isEnabled = checked
                color.isEnabled = checked
                true
            }
        val colorCustom = findPreference<SwitchPreference>("pref_enable_custom_dock_icon_text_color")!!
        colorCustom.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _: Preference?, newValue: Any? ->
                val isChecked = newValue as Boolean
                // Text preferences need both switches on, so turning the master switch off
                // disables them even while the text switch stays checked.
                val isCheckedTwo = isChecked && switchText.isChecked
                switchText.isEnabled = isChecked
                iconSize.isEnabled = isChecked
                color.isEnabled = isCheckedTwo
                textSize.isEnabled = isCheckedTwo
                shadowText.isEnabled = isCheckedTwo
                enableColor.isEnabled = isCheckedTwo
                true
            }
        // Repeats the listener logic once from the current checked states so the screen opens in a
        // consistent state.
        val isChecked = colorCustom.isChecked
        val isCheckedTwo = isChecked && switchText.isChecked
        switchText.isEnabled = isChecked
        iconSize.isEnabled = isChecked
        color.isEnabled = isCheckedTwo
        textSize.isEnabled = isCheckedTwo
        shadowText.isEnabled = isCheckedTwo
        enableColor.isEnabled = isCheckedTwo
        /* Apply the preference state to the dock text preferences */
        for (dockPreference in dockPreferenceKeys) {
            // A preference removed from the hierarchy, such as the color picker with its toggle
            // off, is not found and is skipped.
            val dockPreferences = findPreference<Preference>(dockPreference)
            if (dockPreferences != null) {
                val activity = requireActivity()
                val value = LauncherUtilities.getAppIntValue()
                // Throws NumberFormatException if versionCode is not an integer string.
                val licensed = Integer.parseInt(
                    BuildInfo.versionCode,
                )
                // The third argument is true only when the app int value equals the parsed version
                // code.
                LauncherUtilities.applyPreferenceState(activity, dockPreferences, value == licensed)
            }
        }
    }
}
