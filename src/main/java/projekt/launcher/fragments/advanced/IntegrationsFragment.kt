/*
 * Builds a settings screen for launcher integrations and keeps it in step with whether two
 * external packages are installed and enabled. onCreatePreferences inflates the XML and wires
 * click handlers that open a store listing or a configuration screen in another app. onResume then
 * checks both packages each time and sets which entries are enabled or visible, and what the
 * minus-one switch does when toggled. On a first run, onCreate may offer to store a search action
 * for the home swipe-down gesture in the shared preferences from App.getPreferences.
 */
package projekt.launcher.fragments.advanced

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.content.edit
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import com.android.launcher3.AlertDialogBuilder
import com.android.launcher3.GoogleCompanionClickListener
import com.android.launcher3.LauncherUtilities
import com.android.launcher3.InsetPaddingFragment
import projekt.launcher.App
import projekt.launcher.R

class IntegrationsFragment : InsetPaddingFragment() {
    companion object {
        /**
         * Stateless singleton used as the dialog's positive button; edit(commit = true) writes
         * synchronously, so the stored action is saved before onClick returns instead of being
         * queued.
         */
        private object SesameSearchSelector : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                App.getPreferences().edit(commit = true) {
                    putString("pref_home_down_action", "sesame_search")
                }
            }
        }
    }

    /**
     * Each lookup is lazy and asserted non-null, so first use must come after
     * addPreferencesFromResource in onCreatePreferences, and a key missing from that XML throws on
     * first access.
     */
    private val sesameInstallationPreference by lazy {
        findPreference<Preference>("pref_sesame_installation")!!
    }
    private val sesameConfigurationPreference by lazy {
        findPreference<Preference>("pref_sesame_configuration")!!
    }

    private val themePreference by lazy {
        findPreference<ListPreference>("pref_minus_one_theme")!!
    }
    val minusOneSwitch by lazy {
        findPreference<SwitchPreference>("pref_enable_minus_one")!!
    }

    private val sesameLongpressPreference by lazy {
        findPreference<SwitchPreference>("pref_enable_sesame_longpress")!!
    }
    private val sesameSearchPreference by lazy {
        findPreference<SwitchPreference>("pref_enable_sesame_search")!!
    }
    private val sesameWorkspaceSearchPreference by lazy {
        findPreference<SwitchPreference>("pref_enable_sesame_workspace_search")!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing arguments default to false, so the prompt can appear only when first_run was
        // passed as true and key_preference_load_start was not set to true.
        if (preferenceScreen != null &&
            !requireArguments().getBoolean("key_preference_load_start", false) &&
            requireArguments().getBoolean("first_run", false)) {
            val isSesameEdgeEnabled = LauncherUtilities
                .isPackageEnabled(requireContext().packageManager, "ninja.sesame.app.edge")

            // Offer to bind the home-down gesture to Sesame search if it isn't already
            if (isSesameEdgeEnabled &&
                App.getPreferences().getString("pref_home_down_action", "")!! != "sesame_search") {
                AlertDialogBuilder(requireContext()).apply {
                    setTitle(R.string.sesame_integration_gesture_request)
                    setMessage(R.string.sesame_integration_gesture_request_summary)
                    setPositiveButton(R.string.sesame_integration_gesture_request_change,
                        SesameSearchSelector
                    )
                    setNegativeButton(android.R.string.cancel, null)
                }.show()
            }
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.integrations_fragment)

        sesameInstallationPreference.setOnPreferenceClickListener {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=ninja.sesame.app.edge")
            )
            startActivity(intent)
            // Returning false reports the click as not consumed by this listener.
            false
        }

        sesameConfigurationPreference.setOnPreferenceClickListener {
            try {
                val intent =
                    Intent("ninja.sesame.app.action.CONFIG_INTEGRATION").apply {
                        // Setting the package makes the intent explicit, so only that app can
                        // receive this configuration action.
                        `package` = "ninja.sesame.app.edge"
                    }
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    return@setOnPreferenceClickListener false
                }
            } catch (e: ActivityNotFoundException) {
                return@setOnPreferenceClickListener false
            }
            false
        }
    }

    override fun onResume() {
        super.onResume()
        // Both checks run on every resume, so installing or disabling either package while the
        // screen is away takes effect on return, and the switch's listener is replaced each time
        // to match.
        val isMinusOneEnabled = LauncherUtilities
            .isPackageEnabled(requireContext().packageManager, "projekt.hyperion.dock")
        val isSesameEdgeEnabled = LauncherUtilities
            .isPackageEnabled(requireContext().packageManager, "ninja.sesame.app.edge")

        minusOneSwitch.apply {
            if (!isMinusOneEnabled) {
                // The switch is forced off to match the missing package, and the listener below
                // returns false, so a tap shows the dialog but never turns it back on.
                isChecked = false
                // Without the companion app, explain how to get it instead of toggling
                onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, _ ->
                    AlertDialogBuilder(requireContext()).apply {
                        setTitle(R.string.google_companion_dialog_title)
                        setMessage(R.string.google_companion_dialog_message)
                        setPositiveButton(
                            R.string.google_companion_dialog_button,
                            GoogleCompanionClickListener(this@IntegrationsFragment)
                        )
                    }.show()
                    false
                }
            } else {
                onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
                    themePreference.isEnabled = newValue as Boolean
                    true
                }
            }
        }
        themePreference.apply {
            // Example: package enabled and switch on gives true; package missing gives false even
            // if the switch had been on, since it was just forced off above.
            isEnabled = isMinusOneEnabled && minusOneSwitch.isChecked
        }
        minusOneSwitch.apply {
            setSummary(
                if (isMinusOneEnabled) {
                    R.string.msg_minus_one_on_left
                } else {
                    R.string.msg_minus_one_on_left_disabled
                }
            )
        }

        // The install entry shows only while the package is absent, and the remaining entries stay
        // disabled until it is present.
        sesameInstallationPreference.isVisible = !isSesameEdgeEnabled
        sesameConfigurationPreference.isEnabled = isSesameEdgeEnabled
        sesameLongpressPreference.isEnabled = isSesameEdgeEnabled
        sesameSearchPreference.isEnabled = isSesameEdgeEnabled
        sesameWorkspaceSearchPreference.isEnabled = isSesameEdgeEnabled
    }
}
