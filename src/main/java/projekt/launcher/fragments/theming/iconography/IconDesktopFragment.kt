/*
 * Builds the desktop icon-text settings screen from an XML resource and links its switches so
 * dependent options are enabled or disabled together. onCreatePreferences looks up each
 * preference, attaches three change listeners and sets the starting enabled state from the current
 * switch values. The two master switches form a hierarchy: the custom-color switch gates the
 * icon-text switch and the icon size, and both together gate the rest. A separate toggle adds or
 * removes the color picker from its category. Finally, each key in the shared key list found on
 * the screen is passed to LauncherUtilities.applyPreferenceState.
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

class IconDesktopFragment : InsetPaddingFragment() {
    companion object {
        /**
         * JvmField exposes this array as a plain static field to Java callers; the loop at the end
         * of onCreatePreferences skips any key not on this screen.
         */
        @JvmField
        val iconTextPrefKeys =
            arrayOf(
                "pref_enable_workspace_icon_text",
                "pref_custom_workspace_icon_text_scale",
                "pref_custom_workspace_icon_text_color",
                "pref_custom_workspace_icon_text_color_toggle",
                "pref_enable_icon_text_shadow",
                "pref_enable_icon_multiple_lines_workspace",
                "pref_enable_icon_multiple_lines_folder",
            )
    }

    override fun onCreatePreferences(
        savedInstanceState: Bundle?,
        rootKey: String?,
    ) {
        // The resource must be loaded before any findPreference call; each lookup below uses !!,
        // so a key missing from the XML throws here.
        addPreferencesFromResource(R.xml.workspace_iconography_fragment)
        val customColorPref =
            findPreference<ColorPickerPreference>(
                "pref_custom_workspace_icon_text_color",
            )!!
        val iconTextCategory = findPreference<PreferenceCategory>("workspace_icon")!!
        val colorToggle =
            findPreference<SwitchPreference>(
                "pref_custom_workspace_icon_text_color_toggle",
            )!!
        colorToggle.onPreferenceChangeListener = ColorToggleListener(iconTextCategory, customColorPref)
        // The picker's starting visibility comes from the stored toggle value, defaulting to
        // false, so it stays hidden until the toggle has been turned on.
        if (App.getPreferences().getBoolean(
                "pref_custom_workspace_icon_text_color_toggle",
                false,
            )
        ) {
            iconTextCategory.addPreference(customColorPref)
        } else {
            iconTextCategory.removePreference(customColorPref)
        }

        val customTextSize =
            findPreference<SeekBarPreference>(
                "pref_custom_workspace_icon_size",
            )!!
        val enableIconTextShadow =
            findPreference<SwitchPreference>(
                "pref_enable_icon_text_shadow",
            )!!
        val customIconTextSize =
            findPreference<SeekBarPreference>(
                "pref_custom_workspace_icon_text_scale",
            )!!
        val enableIconMultipleLine =
            findPreference<Preference>(
                "pref_enable_icon_multiple_lines_workspace",
            )!!
        val enableIconText =
            findPreference<SwitchPreference>(
                "pref_enable_workspace_icon_text",
            )!!

        // Set custom icon text dependencies
        val workspaceTextListener =
            WorkspaceTextListener(
                customColorPref,
                customIconTextSize,
                enableIconTextShadow,
                enableIconMultipleLine,
                colorToggle,
            )
        enableIconText.onPreferenceChangeListener = workspaceTextListener

        val customColor =
            findPreference<SwitchPreference>(
                "pref_enable_custom_workspace_icon_text_color",
            )!!
        val customColorListener =
            CustomColorListener(
                enableIconText,
                customTextSize,
                customColorPref,
                customIconTextSize,
                enableIconTextShadow,
                enableIconMultipleLine,
                colorToggle,
            )
        customColor.onPreferenceChangeListener = customColorListener
        // Starting state mirrors CustomColorListener: with the custom-color switch on and icon
        // text off, the icon-text switch and icon size are enabled while the five text options are
        // disabled.
        val enableIconTextState = customColor.isChecked
        val buttonState = enableIconTextState && enableIconText.isChecked
        enableIconText.isEnabled = enableIconTextState
        customTextSize.isEnabled = enableIconTextState
        customColorPref.isEnabled = buttonState
        customIconTextSize.isEnabled = buttonState
        enableIconTextShadow.isEnabled = buttonState
        enableIconMultipleLine.isEnabled = buttonState
        colorToggle.isEnabled = buttonState

        // Apply the shared state to every icon text preference present on this screen
        for (key in iconTextPrefKeys) {
            // Keys absent from this screen's hierarchy return null and are skipped rather than
            // failing.
            val pref = findPreference<Preference>(key) ?: continue
            val activity = requireActivity()
            val appValue = LauncherUtilities.getAppIntValue()
            val licensed = BuildInfo.versionCode.toInt()
            // The third argument is true only when the value from getAppIntValue equals the
            // build's version code.
            LauncherUtilities.applyPreferenceState(activity, pref, appValue == licensed)
        }
    }

    /**
     * Keeps the five text options enabled only while the icon-text switch is on.
     */
    class WorkspaceTextListener(
        private val customColorPref: ColorPickerPreference,
        private val customIconTextSize: SeekBarPreference,
        private val enableIconTextShadow: SwitchPreference,
        private val enableIconMultipleLine: Preference,
        private val colorToggle: SwitchPreference,
    ) : Preference.OnPreferenceChangeListener {
        override fun onPreferenceChange(
            preference: Preference,
            newValue: Any?,
        ): Boolean {
            // The cast throws if newValue is not a Boolean; the switch preferences this is
            // attached to pass a Boolean.
            val enabled = newValue as Boolean
            customColorPref.isEnabled = enabled
            customIconTextSize.isEnabled = enabled
            enableIconTextShadow.isEnabled = enabled
            enableIconMultipleLine.isEnabled = enabled
            colorToggle.isEnabled = enabled
            // Returning true lets the preference store the new value; false would reject the
            // change.
            return true
        }
    }

    /**
     * Shows the color picker only while the toggle is on, by adding it to or removing it from the
     * category.
     */
    class ColorToggleListener(
        private val iconTextCategory: PreferenceCategory,
        private val customColorPref: ColorPickerPreference,
    ) : Preference.OnPreferenceChangeListener {
        override fun onPreferenceChange(
            preference: Preference,
            newValue: Any?,
        ): Boolean {
            val value = newValue as Boolean
            if (value) {
                // The picker is re-added and enabled whatever the state of the master switches.
                iconTextCategory.addPreference(customColorPref)
                customColorPref.isEnabled = true
            } else {
                iconTextCategory.removePreference(customColorPref)
            }
            return true
        }
    }

    class CustomColorListener(
        private val enableIconText: SwitchPreference,
        private val customTextSize: SeekBarPreference,
        private val customColorPref: ColorPickerPreference,
        private val customIconTextSize: SeekBarPreference,
        private val enableIconTextShadow: SwitchPreference,
        private val enableIconMultipleLine: Preference,
        private val colorToggle: SwitchPreference,
    ) : Preference.OnPreferenceChangeListener {
        override fun onPreferenceChange(
            preference: Preference,
            newValue: Any?,
        ): Boolean {
            val enabled = newValue as Boolean
            // Uses the icon-text switch's current checked state, so with the custom-color switch
            // off every option is disabled, and with it on the five text options follow the
            // icon-text switch.
            val buttonState = enabled && enableIconText.isChecked

            // The icon-text switch and icon size depend only on the custom-color switch; the
            // remaining five also need icon text enabled.
            enableIconText.isEnabled = enabled
            customTextSize.isEnabled = enabled
            customColorPref.isEnabled = buttonState
            customIconTextSize.isEnabled = buttonState
            enableIconTextShadow.isEnabled = buttonState
            enableIconMultipleLine.isEnabled = buttonState
            colorToggle.isEnabled = buttonState
            return true
        }
    }
}
