/*
 * Builds the folder icon settings screen from an XML resource and keeps its dependent options
 * consistent. Two master switches gate the rest: custom folder icon enables the size and text
 * switch, and text options are enabled only when both custom icon and custom text are on. The text
 * color picker is added to or removed from its category depending on its own toggle. Finally each
 * text-related key is passed to a shared helper with a state flag.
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

class IconFolderFragment : InsetPaddingFragment() {

    override fun onCreatePreferences(b: Bundle?, s: String?) {
        addPreferencesFromResource(R.xml.folder_iconography_fragment)

        // The picker is looked up before any removal, so this reference stays valid for the
        // listeners even while it is detached from the category.
        val textColor = findPreference<ColorPickerPreference>(PREF_TEXT_COLOR)!!
        val folderCategory = findPreference<PreferenceCategory>("folder_icon")!!
        val enableTextColor =
            findPreference<SwitchPreference>("pref_custom_folder_icon_text_color_toggle")!!
        enableTextColor.setOnPreferenceChangeListener { _, newValue ->
            when (newValue as Boolean) {
                true -> {
                    folderCategory.addPreference(textColor)
                    textColor.isEnabled = true
                }
                // Removing hides the picker instead of disabling it.
                false -> folderCategory.removePreference(textColor)
            }
            true
        }
        // The initial visibility comes from the stored toggle value, since the change listener
        // runs only on later user changes.
        when (App.getLauncherPrefs().sharedPrefs.getBoolean("pref_custom_folder_icon_text_color_toggle", false)) {
            true -> folderCategory.addPreference(textColor)
            false -> folderCategory.removePreference(textColor)
        }

        val iconSize = findPreference<SeekBarPreference>("pref_custom_folder_icon_size")!!
        // Stored scales are fractions and the seek bars use percent, so 0.85 becomes 85; toInt
        // truncates any remainder.
        iconSize.setValue((App.getLauncherPrefs().customFolderIconScale * 100).toInt())
        val fontScale = findPreference<SeekBarPreference>("pref_custom_folder_icon_text_scale")!!
        fontScale.setValue((App.getLauncherPrefs().customFolderIconTextScale * 100).toInt())
        val maxLines = findPreference<Preference>("pref_enable_icon_multiple_lines_folder")!!

        val enableCustomText =
            findPreference<SwitchPreference>("pref_enable_folder_icon_text")!!
        enableCustomText.setOnPreferenceChangeListener { _, newValue ->
            val isEnabled = newValue as Boolean
            textColor.isEnabled = isEnabled
            enableTextColor.isEnabled = isEnabled
            fontScale.isEnabled = isEnabled
            maxLines.isEnabled = isEnabled
            enableTextColor.isEnabled = isEnabled
            true
        }

        val enableCustomIcon =
            findPreference<SwitchPreference>("pref_enable_custom_folder_tweaks")!!
        enableCustomIcon.setOnPreferenceChangeListener { _, newValue ->
            val isEnabled = newValue as Boolean
            // newValue is the icon switch's pending state, while the text switch is read as
            // currently checked; for example, icon on with text off leaves only the icon size and
            // text switch enabled.
            val textEnabled = isEnabled && enableCustomText.isChecked
            enableCustomText.isEnabled = isEnabled
            iconSize.isEnabled = isEnabled
            textColor.isEnabled = textEnabled
            fontScale.isEnabled = textEnabled
            maxLines.isEnabled = textEnabled
            enableTextColor.isEnabled = textEnabled
            true
        }
        // Repeats the listener's logic once so the initial enabled states match the saved switch
        // values.
        val isIconEnabled = enableCustomIcon.isChecked
        val isTextEnabled = isIconEnabled && enableCustomText.isChecked
        enableCustomText.isEnabled = isIconEnabled
        iconSize.isEnabled = isIconEnabled
        textColor.isEnabled = isTextEnabled
        fontScale.isEnabled = isTextEnabled
        maxLines.isEnabled = isTextEnabled
        enableTextColor.isEnabled = isTextEnabled

        for (key in TEXT_KEYS) {
            // Keys missing from the inflated XML are skipped instead of failing.
            val preference = findPreference<Preference>(key) ?: continue
            val activity = requireActivity()
            val purchaseState = LauncherUtilities.getAppIntValue()
            val licensed = BuildInfo.versionCode.toInt()
            // The flag is true only when the stored app int value equals this build's version
            // code.
            LauncherUtilities.applyPreferenceState(activity, preference, purchaseState == licensed)
        }
    }

    companion object {
        private const val PREF_TEXT_COLOR = "pref_custom_folder_icon_text_color"

        /**
         * Exposed as a plain static field for Java callers.
         */
        @JvmField
        val TEXT_KEYS = arrayOf(
            "pref_enable_folder_icon_text",
            "pref_custom_folder_icon_text_scale",
            PREF_TEXT_COLOR,
            "pref_custom_folder_icon_text_color_toggle"
        )
    }
}
