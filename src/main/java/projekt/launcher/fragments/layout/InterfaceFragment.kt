/*
 * Builds the launcher's interface settings screen from an XML preference resource and wires its
 * listeners. onCreatePreferences sets up navigation to sub-screens and the change listeners, then
 * calls refreshBiometricState. refreshBiometricState configures the fingerprint lock switch and
 * the preferences that depend on it. onResume repeats that refresh, so enrollment made in system
 * settings shows up on return. The lock switch's listeners always return false, so the switch
 * never stores a toggle itself; changes go through a dialog or the authenticate prompt with a
 * runnable.
 */
package projekt.launcher.fragments.layout

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.widget.Toast
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.navigation.fragment.findNavController
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.SwitchPreference
import com.android.launcher3.AlertDialogBuilder
import com.android.launcher3.AuthenticateRunnable
import com.android.launcher3.AuthenticationCallback
import com.android.launcher3.InsetPaddingFragment
import com.android.launcher3.InterfaceDialogClickListener
import com.android.launcher3.FingerprintPromptRunnable
import com.android.launcher3.FingerprintUtils
import com.android.launcher3.LauncherUtilities
import com.android.launcher3.BuildInfo
import androidx.core.content.ContextCompat
import com.android.quickstep.TouchInteractionService
import projekt.launcher.App
import projekt.launcher.R

class InterfaceFragment : InsetPaddingFragment() {
    companion object {
        /**
         * Keys passed to applyPreferenceState in the loop at the end of onCreatePreferences.
         * fingerprint_lock also gets that call inside refreshBiometricState.
         */
        @JvmField
        val preferenceKeys = arrayOf(
            "fingerprint_lock",
            "pref_hidden_dashboards",
        )

        /**
         * Runs callbacks on the main executor and hands both the runnable and the fragment to
         * AuthenticationCallback. BiometricPrompt requires negative button text when device
         * credentials are not allowed, so the cancel label is required here.
         */
        @JvmStatic
        fun authenticate(fragment: InterfaceFragment, runnable: Runnable) {
            // Create the BiometricPrompt with the context's executor.
            val biometricPrompt = BiometricPrompt(
                fragment.requireActivity(),
                ContextCompat.getMainExecutor(fragment.requireContext()),
                AuthenticationCallback(runnable, fragment)
            )

            // Create the dialog with a title, subtitle, and negative button label.
            val promptInfo = BiometricPrompt.PromptInfo.Builder()
                .setTitle(fragment.getString(R.string.biometric_title_settings))
                .setSubtitle(fragment.getString(R.string.biometric_title_settings_subtitle))
                .setNegativeButtonText(fragment.getString(android.R.string.cancel))
                .build()

            // Show the dialog.
            biometricPrompt.authenticate(promptInfo)
        }
    }

    /**
     * Each lazy lookup throws on a missing key. It also needs the preference hierarchy, so first
     * access must come after addPreferencesFromResource in onCreatePreferences.
     */
    val fingerprintLockPref by lazy { findPreference<SwitchPreference>("fingerprint_lock")!! }
    val lockFragmentPref by lazy { findPreference<Preference>("fingerprint_lock_fragment")!! }
    val lockTimeoutPref by lazy { findPreference<Preference>("fingerprint_lock_timeout")!! }
    val lockBehaviorPref by lazy { findPreference<Preference>("fingerprint_lock_behavior")!! }
    val hideLockedAppsOnRecentsPref by lazy { findPreference<Preference>("hide_locked_apps_on_recents")!! }

    private fun refreshBiometricState() {
        fingerprintLockPref.apply {
            // The check uses the BIOMETRIC_WEAK class. Only the "none enrolled" result gets the
            // enrollment branch; every other result, errors included, falls to the else branch.
            val setting = BiometricManager.from(requireContext())
                .canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)
            if (setting == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) {
                summary = getString(R.string.biometric_none_enrolled)
                isVisible = true
                isChecked = false
                // Any toggle opens system enrollment instead. Returning false keeps the switch
                // unchecked until a later refresh finds an enrolled biometric.
                setOnPreferenceChangeListener { _, _ ->
                    requireContext().startActivity(
                            when {
                                // Android R and newer get the biometric enroll screen, P and Q get
                                // fingerprint enroll, and older releases get security settings.
                                // NEW_TASK is added because the activity is started from a
                                // Context.
                                LauncherUtilities.sdkAtLeastR -> Intent(Settings.ACTION_BIOMETRIC_ENROLL)
                                LauncherUtilities.sdkAtLeastP -> Intent(Settings.ACTION_FINGERPRINT_ENROLL)
                                else -> Intent(Settings.ACTION_SECURITY_SETTINGS)
                            }
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                    Toast.makeText(requireContext(), R.string.biometric_none_enroll, Toast.LENGTH_SHORT).show()
                    false
                }
            } else {
                summary = getString(R.string.pref_biometrics_summary)
                // Returning false leaves the stored value unchanged, so the switch only changes
                // through the dialog listener or the runnable given to authenticate.
                setOnPreferenceChangeListener { _, newValue ->
                    if (FingerprintUtils.isFingerprintAvailable(requireContext())) {
                        // Turning the lock on shows a non-cancelable warning first. Turning it off
                        // requires a biometric prompt.
                        if (newValue as Boolean) {
                            AlertDialogBuilder(requireContext())
                                .setCancelable(false)
                                .setTitle(R.string.pref_biometrics)
                                .setMessage(R.string.pref_biometrics_enable_warning)
                                .setNegativeButton(android.R.string.cancel, null)
                                .setPositiveButton(android.R.string.ok, InterfaceDialogClickListener(this@InterfaceFragment))
                                .show()
                        } else {
                            authenticate(this@InterfaceFragment, AuthenticateRunnable(this@InterfaceFragment))
                        }
                    } else {
                        // When fingerprint hardware is unavailable, the toggle just rebuilds this
                        // preference's state.
                        this@InterfaceFragment.refreshBiometricState()
                    }
                    false
                }
            }
            // The Plus lock goes on last, over the change listener set above.
            LauncherUtilities.applyPreferenceState(requireActivity(), this,
                    LauncherUtilities.getAppIntValue() == BuildInfo.versionCode.toInt())
        }

        // The three dependents below are enabled only when the switch is both checked and enabled.
        // A checked switch that applyPreferenceState disabled still greys them out.
        lockFragmentPref.isEnabled = fingerprintLockPref.run { isChecked && isEnabled }
        lockTimeoutPref.isEnabled = fingerprintLockPref.run { isChecked && isEnabled }
        // This preference is always disabled, whatever the switch state.
        lockBehaviorPref.isEnabled = false
        hideLockedAppsOnRecentsPref.isEnabled = fingerprintLockPref.run { isChecked && isEnabled }
    }

    override fun onResume() {
        super.onResume()

        // Re-reads enrollment, so returning from the enrollment activity updates the summary,
        // listener and dependents.
        refreshBiometricState()
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.interface_preferences)

        val launcherCategory = findPreference<PreferenceCategory>("pages_subsection_launcher")!!
        // Before Oreo, the add-icon preference is removed from its category, not hidden.
        if (!LauncherUtilities.sdkAtLeastOreo) {
            launcherCategory.removePreference(findPreference<Preference>("pref_add_icon_to_home")!!)
        }

        // Each navigation listener returns false, so the click is not reported as consumed.
        findPreference<Preference>("desktop_fragment")!!.setOnPreferenceClickListener {
            findNavController().navigate(
                    R.id.action_interfaceFragment_to_interfaceDesktopFragment
            )
            false
        }
        findPreference<Preference>("drawer_fragment")!!.setOnPreferenceClickListener {
            findNavController().navigate(
                    R.id.action_interfaceFragment_to_interfaceDrawerFragment
            )
            false
        }
        findPreference<Preference>("dock_fragment")!!.setOnPreferenceClickListener {
            findNavController().navigate(
                    R.id.action_interfaceFragment_to_interfaceDockFragment
            )
            false
        }

        // Offer the Recents panel only while the quickstep service is connected
        val recentsPhonePref = findPreference<Preference>("recents_fragment")
        // When the service is not connected, the Recents entry is dropped entirely, so it never
        // shows a dead link.
        if (TouchInteractionService.isConnected()) {
            recentsPhonePref!!.setOnPreferenceClickListener {
                findNavController().navigate(
                        R.id.action_interfaceFragment_to_interfaceRecentsFragment
                )
                false
            }
        } else {
            PreferenceRemover.removePreference(recentsPhonePref)
        }

        findPreference<Preference>("hidden_apps_fragment")!!.setOnPreferenceClickListener {
            findNavController().navigate(
                    R.id.action_interfaceFragment_to_hiddenAppsFragment
            )
            false
        }

        // Returning true lets the new dashboard value be stored after the filter is applied.
        findPreference<ListPreference>("pref_hidden_dashboards")!!.setOnPreferenceChangeListener { _, newValue ->
            LauncherUtilities.applyDashboardFilter(requireContext(), newValue as String?)
            true
        }

        // Disabled by default
        findPreference<Preference>("pages_promise_app")!!.isEnabled = false

        val pageIndicatorStylePref = findPreference<ListPreference>("page_indicator_style")!!
        // Fires only on user changes, so the style preference's initial visibility is not set
        // here. Example: choosing "hidden" hides it, and any other value shows it.
        findPreference<ListPreference>("page_indicator_mode")!!.setOnPreferenceChangeListener { _, newValue ->
            pageIndicatorStylePref.isVisible = newValue != "hidden"
            true
        }

        // refreshBiometricState runs after this line and sets isVisible to true when nothing is
        // enrolled, which overrides a false result here.
        fingerprintLockPref.isVisible = FingerprintUtils.isFingerprintAvailable(requireContext())
        // A new timeout drops cached overrides and cancels and clears pending timers, so none keep
        // running under the old timeout.
        lockTimeoutPref.setOnPreferenceChangeListener { _, _ ->
            // Clear cached overrides and cancel pending timers
            App.booleanOverrides.clear()
            App.activeTimers.forEach { it.cancel() }
            App.activeTimers.clear()
            true
        }

        refreshBiometricState()
        // Opening the lock sub-screen needs a successful prompt first. Without fingerprint
        // hardware, the click does nothing.
        lockFragmentPref.setOnPreferenceClickListener {
            if (FingerprintUtils.isFingerprintAvailable(requireContext()))
                authenticate(this, FingerprintPromptRunnable(this))
            false
        }

        findPreference<SwitchPreference>("force_english_locale")!!.setOnPreferenceChangeListener { _, _ ->
            LauncherUtilities.restartLauncherDelayed(requireContext())
            // The switch returns true, so the new locale value is stored before the delayed
            // restart.
            true
        }

        // The third argument is true only when getAppIntValue equals the version code. For
        // example, 5 against 5 passes true, and 4 against 5 passes false.
        preferenceKeys.forEach {
            findPreference<Preference>(it).apply {
                val activity = requireActivity()
                val appValue = LauncherUtilities.getAppIntValue()
                val licensed = BuildInfo.versionCode.toInt()
                LauncherUtilities.applyPreferenceState(activity, this, appValue == licensed)
            }
        }
    }
}
