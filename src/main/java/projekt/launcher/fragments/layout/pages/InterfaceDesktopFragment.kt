/*
 * Builds the desktop interface settings screen from an XML resource and wires its entries to
 * launcher preferences. The page indicator entry opens the overview customization screen. The
 * wallpaper zoom switch is active and persisted only while the launcher prefs report zoom as
 * enabled. On devices without dimmer support, the dimmer switch and strength slider are disabled.
 * Otherwise the switch turns the slider on or off, and both save to shared preferences at once and
 * then ask a running launcher to refresh.
 */
package projekt.launcher.fragments.layout.pages

import android.os.Bundle
import androidx.core.content.edit
import androidx.navigation.fragment.findNavController
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import com.android.launcher3.BuildInfo
import com.android.launcher3.InsetPaddingFragment
import com.android.launcher3.LauncherAppState
import com.android.launcher3.LauncherPrefsProvider
import com.android.launcher3.LauncherUtilities
import projekt.launcher.App
import projekt.launcher.ProjektLauncher
import projekt.launcher.R
import projekt.launcher.preferences.SeekBarPreference

class InterfaceDesktopFragment : InsetPaddingFragment() {

    companion object {
        const val DEFAULT_REQUEST_CODE = 0
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.interface_desktop_prefs)

        // Each !! throws if the XML resource lacks that key, so the keys here must match the
        // resource.
        val pageIndicator: Preference = findPreference("pages_overview_customization")!!
        val dimmerToggle: SwitchPreference = findPreference("wallpaper_dimmer_toggle")!!
        val dimmerStrength: SeekBarPreference = findPreference("wallpaper_dimmer_strength")!!

        pageIndicator.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            findNavController().navigate(
                R.id.action_interfaceDesktopFragment_to_overviewCustomizationFragment,
                null,
            )
            // Returning false reports the click as unhandled, so the preference's default click
            // handling still runs after navigating.
            false
        }

        val zoomWallpaper: SwitchPreference = findPreference("wallpaper_zoom")!!
        val applyWallpaperZoom = LauncherPrefsProvider.get(requireContext()).isWallpaperZoomEnabled
        with(zoomWallpaper) {
            // With zoom disabled in launcher prefs, the switch is greyed out and its changes are
            // not written to storage.
            isPersistent = applyWallpaperZoom
            isEnabled = applyWallpaperZoom
        }

        val activity = requireActivity()
        val appIntValue = LauncherUtilities.getAppIntValue()
        val licensed = BuildInfo.versionCode.toInt()

        if (!LauncherUtilities.isDimmerSupported) {
            dimmerToggle.isEnabled = false
            dimmerStrength.isEnabled = false
        } else {
            dimmerToggle.run {
                isChecked = App.getLauncherPrefs().isWallpaperDimmerEnabled

                onPreferenceChangeListener =
                    DimmerToggleListener(
                        preference = dimmerStrength,
                        fragment = this@InterfaceDesktopFragment
                    )
            }

            dimmerStrength.run {
                // The slider only follows the switch's current state here; later changes reach it
                // through DimmerToggleListener.
                isEnabled = dimmerToggle.isChecked

                // The slider shows the inverse of the stored dimmer strength, in percent
                setValue(
                    100 - (App.getLauncherPrefs().sharedPrefs.getFloat("wallpaper_dimmer_strength", 0.2f) * 100).toInt()
                )

                onPreferenceChangeListener =
                    Preference.OnPreferenceChangeListener { _, newValue ->
                        App.getLauncherPrefs().sharedPrefs.edit(commit = true) { putFloat("wallpaper_dimmer_strength", (100 - newValue as Int) / 100.0f) }
                        // No launcher state is created here, so the refresh is skipped when none
                        // exists yet.
                        LauncherAppState.getInstanceNoCreate()?.launcher?.run {
                            updateWallpaperDimmer()
                        }
                        true
                    }
            }
        }

        // The Plus lock goes on last, over the toggle's own change listener.
        LauncherUtilities.applyPreferenceState(activity, dimmerToggle, appIntValue == licensed)
    }

    class DimmerToggleListener(
        private val preference: SeekBarPreference,
        private val fragment: InterfaceDesktopFragment
    ) : Preference.OnPreferenceChangeListener {
        override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
            // A null or non-Boolean value counts as off.
            val value = newValue == true
            // this.preference is the strength slider, which the parameter of the same name
            // shadows.
            this.preference.isEnabled = value

            // Save state
            App.getLauncherPrefs().sharedPrefs.edit(commit = true) { putBoolean("wallpaper_dimmer_toggle", value) }

            LauncherAppState.getInstanceNoCreate()?.launcher?.run {
                registerNightModeObserver()
            }
            // Returning true lets the switch keep and show the new value.
            return true
        }
    }
}
