/*
 * Builds the color settings screen: it inflates the color preference XML, then makes each on/off
 * switch show its color pickers or sliders only while that switch is on. Every switch is wired the
 * same way. A change listener adds or removes its dependent preferences from one category when the
 * user flips it. A block right after it applies the same rule once to the current isChecked value,
 * because the listener runs only on user changes, not at setup. Dependents are held in fields or
 * locals so the same instances can be put back after removal, and a theme list recreates the
 * activity when changed.
 */
package projekt.launcher.fragments.theming

import android.os.Bundle
import androidx.preference.ListPreference
import androidx.preference.PreferenceCategory
import androidx.preference.SwitchPreference
import com.android.launcher3.InsetPaddingFragment
import projekt.launcher.App
import projekt.launcher.R
import projekt.launcher.preferences.ColorPickerPreference
import projekt.launcher.preferences.SeekBarPreference

/**
 * A preference screen whose visible entries follow its switch states; all wiring happens in
 * onCreatePreferences.
 */
class ColorFragment : InsetPaddingFragment() {

    /**
     * Each picker is looked up once and then cached by lazy, so the reference survives after
     * removePreference takes it out of its category. A fresh findPreference for a removed key
     * would come back empty and the !! would throw. First access happens inside
     * onCreatePreferences, after the XML is inflated. In both branches the property is read before
     * any removal, so the lookup still finds the picker.
     */
    private val drawerQsbColor by lazy { findPreference<ColorPickerPreference>("pref_drawer_qsb_color")!! }
    private val workspaceQsbColor by lazy { findPreference<ColorPickerPreference>("pref_workspace_qsb_color")!! }
    private val giconQsbColor by lazy { findPreference<ColorPickerPreference>("pref_gicon_qsb_color")!! }
    private val giconQsbDrawerColor by lazy { findPreference<ColorPickerPreference>("pref_gicon_qsb_drawer_color")!! }
    private val customDrawerBackgroundColor by lazy { findPreference<ColorPickerPreference>("pref_custom_drawer_background_color")!! }
    private val gradientTopGlowColor by lazy { findPreference<ColorPickerPreference>("pref_enable_custom_gradient_top_glow_color")!! }
    private val gradientBottomGlowColor by lazy { findPreference<ColorPickerPreference>("pref_enable_custom_gradient_bottom_glow_color")!! }
    private val dockBackgroundColor by lazy { findPreference<ColorPickerPreference>("pref_dock_background_color")!! }
    private val dockIndicatorColor by lazy { findPreference<ColorPickerPreference>("pref_dock_indicator_color")!! }
    private val folderBackgroundColor by lazy { findPreference<ColorPickerPreference>("pref_folder_background_color")!! }
    private val drawerScrollIndicatorColor by lazy { findPreference<ColorPickerPreference>("pref_drawer_scroll_indicator")!! }
    private val smartspaceColor by lazy { findPreference<ColorPickerPreference>("pref_smartspace_color")!! }
    private val notificationBadgeColor by lazy { findPreference<ColorPickerPreference>("pref_notification_badge_color")!! }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Must run before any findPreference below or any lazy picker field is read, since every
        // lookup uses !! and throws if its key is missing from this XML.
        addPreferencesFromResource(R.xml.color_preferences)

        // Categories that hold the switch-dependent entries; scrimTweaks is shared by three
        // switches (custom background, gradient glow and scroll indicator), each managing its own
        // subset.
        val scrimTweaks = findPreference<PreferenceCategory>("drawer_settings_header_background_scrim_tweaks")!!
        val giconQsbTweaks = findPreference<PreferenceCategory>("drawer_settings_header_google_search_widget_background")!!
        val dockTweaks = findPreference<PreferenceCategory>("drawer_settings_dock_tweaks")!!
        val folderTweaks = findPreference<PreferenceCategory>("drawer_settings_folder_tweaks")!!
        val smartspaceTweaks = findPreference<PreferenceCategory>("drawer_settings_header_google_smartspace_widget_background")!!
        val notificationBadgeTweaks = findPreference<PreferenceCategory>("notification_badge_color_tweaks")!!

        // Looked up before the switch below may remove this preference from scrimTweaks, so the
        // held instance can be added back; LauncherPrefs reads it from the default preferences.
        val drawerOpacityLevel = findPreference<SeekBarPreference>("pref_drawer_opacity_level")!!
        // Captured now for the same reason as the opacity slider: the glow switch may remove them,
        // and only these held references can restore them.
        val glowOpacity = findPreference<SeekBarPreference>("pref_glow_opacity")!!
        val glowOverflow = findPreference<SeekBarPreference>("pref_glow_overflow")!!

        val customDrawerBackground = findPreference<SwitchPreference>("pref_enable_custom_drawer_background")!!.apply {
            // Runs only when the user flips the switch. value arrives as Any; the cast relies on a
            // SwitchPreference passing a Boolean. Returning true accepts the change, so the new
            // state is stored.
            setOnPreferenceChangeListener { _, value ->
                if (value as Boolean) {
                    scrimTweaks.run {
                        addPreference(drawerOpacityLevel)
                        addPreference(customDrawerBackgroundColor)
                    }
                } else {
                    scrimTweaks.run {
                        removePreference(drawerOpacityLevel)
                        removePreference(customDrawerBackgroundColor)
                    }
                }
                true
            }

            // Initial sync, since the listener is not called for the saved state. Example: if the
            // switch was saved off, the opacity slider and background color are removed from
            // scrimTweaks before the screen is shown; if saved on, both are passed to
            // addPreference.
            if (isChecked) {
                scrimTweaks.run {
                    addPreference(drawerOpacityLevel)
                    addPreference(customDrawerBackgroundColor)
                }
            } else {
                scrimTweaks.run {
                    removePreference(drawerOpacityLevel)
                    removePreference(customDrawerBackgroundColor)
                }
            }
        }

        // Treats four scrim entries as one group (glow opacity, top color, bottom color,
        // overflow), so they always appear or disappear together.
        val customGradientGlow = findPreference<SwitchPreference>("pref_enable_custom_gradient_glow")!!.apply {
            setOnPreferenceChangeListener { _, value ->
                if (value as Boolean) {
                    scrimTweaks.run {
                        addPreference(glowOpacity)
                        addPreference(gradientTopGlowColor)
                        addPreference(gradientBottomGlowColor)
                        addPreference(glowOverflow)
                    }
                } else {
                    scrimTweaks.run {
                        removePreference(glowOpacity)
                        removePreference(gradientTopGlowColor)
                        removePreference(gradientBottomGlowColor)
                        removePreference(glowOverflow)
                    }
                }
                true
            }

            if (isChecked) {
                scrimTweaks.run {
                    addPreference(glowOpacity)
                    addPreference(gradientTopGlowColor)
                    addPreference(gradientBottomGlowColor)
                    addPreference(glowOverflow)
                }
            } else {
                scrimTweaks.run {
                    removePreference(glowOpacity)
                    removePreference(gradientTopGlowColor)
                    removePreference(gradientBottomGlowColor)
                    removePreference(glowOverflow)
                }
            }
        }

        val launcherTheme = findPreference<ListPreference>("pref_launcher_theme")!!.apply {
            // Both listener arguments are ignored, so any theme choice triggers a recreate and the
            // screen is rebuilt under the new theme; returning true keeps the chosen value.
            setOnPreferenceChangeListener { _, _ ->
                requireActivity().recreate()
                true
            }
        }

        // The workspace pair and the drawer pair below both live in giconQsbTweaks. Each switch
        // touches only its own two pickers, so either pair can be visible without the other.
        val workspaceQsbHack = findPreference<SwitchPreference>("pref_workspace_qsb_color_toggle")!!.apply {
            setOnPreferenceChangeListener { _, value ->
                if (value as Boolean) {
                    giconQsbTweaks.run {
                        addPreference(workspaceQsbColor)
                        addPreference(giconQsbColor)
                    }
                } else {
                    giconQsbTweaks.run {
                        removePreference(workspaceQsbColor)
                        removePreference(giconQsbColor)
                    }
                }
                true
            }

            if (isChecked) {
                giconQsbTweaks.run {
                    addPreference(workspaceQsbColor)
                    addPreference(giconQsbColor)
                }
            } else {
                giconQsbTweaks.run {
                    removePreference(workspaceQsbColor)
                    removePreference(giconQsbColor)
                }
            }
        }

        // Controls the drawer QSB color and the drawer G icon color, mirroring the workspace
        // switch above.
        val drawerQsbHack = findPreference<SwitchPreference>("pref_drawer_qsb_color_toggle")!!.apply {
            setOnPreferenceChangeListener { _, value ->
                if (value as Boolean) {
                    giconQsbTweaks.run {
                        addPreference(drawerQsbColor)
                        addPreference(giconQsbDrawerColor)
                    }
                } else {
                    giconQsbTweaks.run {
                        removePreference(drawerQsbColor)
                        removePreference(giconQsbDrawerColor)
                    }
                }
                true
            }

            if (isChecked) {
                giconQsbTweaks.run {
                    addPreference(drawerQsbColor)
                    addPreference(giconQsbDrawerColor)
                }
            } else {
                giconQsbTweaks.run {
                    removePreference(drawerQsbColor)
                    removePreference(giconQsbDrawerColor)
                }
            }
        }

        // Single-picker form of the same pattern: one switch, one color, one category.
        val dockBackgroundHack = findPreference<SwitchPreference>("pref_dock_background_color_toggle")!!.apply {
            setOnPreferenceChangeListener { _, value ->
                if (value as Boolean) {
                    dockTweaks.addPreference(dockBackgroundColor)
                } else {
                    dockTweaks.removePreference(dockBackgroundColor)
                }
                true
            }

            if (isChecked) {
                dockTweaks.addPreference(dockBackgroundColor)
            } else {
                dockTweaks.removePreference(dockBackgroundColor)
            }
        }

        val dockIndicatorHack = findPreference<SwitchPreference>("pref_dock_indicator_color_toggle")!!.apply {
            setOnPreferenceChangeListener { _, value ->
                if (value as Boolean) {
                    dockTweaks.addPreference(dockIndicatorColor)
                } else {
                    dockTweaks.removePreference(dockIndicatorColor)
                }
                true
            }

            // Repeats the dock background rule using dockBackgroundHack's current state; since
            // that state has not changed since the earlier sync, the outcome is the same.
            if (dockBackgroundHack.isChecked) {
                dockTweaks.addPreference(dockBackgroundColor)
            } else {
                dockTweaks.removePreference(dockBackgroundColor)
            }

            // Startup sync for the indicator color, independent of the dock background choice.
            if (isChecked) {
                dockTweaks.addPreference(dockIndicatorColor)
            } else {
                dockTweaks.removePreference(dockIndicatorColor)
            }
        }

        // Folder background color is shown only while this switch is on; folderTweaks holds no
        // other switch-managed entry.
        val folderBackgroundHack = findPreference<SwitchPreference>("pref_folder_background_color_toggle")!!.apply {
            setOnPreferenceChangeListener { _, value ->
                if (value as Boolean) {
                    folderTweaks.addPreference(folderBackgroundColor)
                } else {
                    folderTweaks.removePreference(folderBackgroundColor)
                }
                true
            }

            if (isChecked) {
                folderTweaks.addPreference(folderBackgroundColor)
            } else {
                folderTweaks.removePreference(folderBackgroundColor)
            }
        }

        // The scroll indicator color is a separate member of scrimTweaks, toggled apart from the
        // background and glow groups in that category.
        val drawerScrollIndicatorHack = findPreference<SwitchPreference>("pref_drawer_scroll_indicator_toggle")!!.apply {
            setOnPreferenceChangeListener { _, value ->
                if (value as Boolean) {
                    scrimTweaks.addPreference(drawerScrollIndicatorColor)
                } else {
                    scrimTweaks.removePreference(drawerScrollIndicatorColor)
                }
                true
            }

            if (isChecked) {
                scrimTweaks.addPreference(drawerScrollIndicatorColor)
            } else {
                scrimTweaks.removePreference(drawerScrollIndicatorColor)
            }
        }

        // Smartspace color follows this switch within smartspaceTweaks.
        val smartspaceColorHack = findPreference<SwitchPreference>("pref_smartspace_color_toggle")!!.apply {
            setOnPreferenceChangeListener { _, value ->
                if (value as Boolean) {
                    smartspaceTweaks.addPreference(smartspaceColor)
                } else {
                    smartspaceTweaks.removePreference(smartspaceColor)
                }
                true
            }

            if (isChecked) {
                smartspaceTweaks.addPreference(smartspaceColor)
            } else {
                smartspaceTweaks.removePreference(smartspaceColor)
            }
        }

        // Badge color follows this switch in notificationBadgeTweaks; as with every switch here,
        // the startup block and the listener give the same visible result for the same state.
        val notificationBadgeHack = findPreference<SwitchPreference>("pref_notification_badge_color_toggle")!!.apply {
            setOnPreferenceChangeListener { _, value ->
                if (value as Boolean) {
                    notificationBadgeTweaks.addPreference(notificationBadgeColor)
                } else {
                    notificationBadgeTweaks.removePreference(notificationBadgeColor)
                }
                true
            }

            if (isChecked) {
                notificationBadgeTweaks.addPreference(notificationBadgeColor)
            } else {
                notificationBadgeTweaks.removePreference(notificationBadgeColor)
            }
        }
    }
}
