/*
 * Builds the gesture settings screen. It loads the preference XML, fills the lock-screen mode list
 * with only the modes this device supports, and gives eight gesture list preferences one shared
 * summary provider and change listener. Each gesture preference stores in its extras the key of a
 * second preference holding a chosen package, and the summary provider reads that key to show the
 * app's label. The lazy preference properties look up entries from the loaded XML, so they must
 * first be read after the resource is added.
 */
package projekt.launcher.fragments.behaviour

import android.app.admin.DeviceAdminReceiver
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Settings
import android.widget.Toast
import androidx.core.content.getSystemService
import androidx.lifecycle.lifecycleScope
import androidx.preference.ListPreference
import androidx.preference.Preference
import com.android.launcher3.InsetPaddingFragment
import com.android.launcher3.BuildInfo
import com.android.launcher3.LauncherUtilities
import com.android.launcher3.PackageChooserCoroutine
import com.android.launcher3.RootUtils
import com.android.launcher3.enableRootLockScreen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import projekt.launcher.App
import projekt.launcher.R
import projekt.launcher.utils.services.ProjektAccessibilityService

class GesturesFragment : InsetPaddingFragment() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Must run before any lazy preference property below is read, since each one calls
        // findPreference on this hierarchy.
        addPreferencesFromResource(R.xml.gestures_preferences)

        // Entries and values are built in parallel lists, so index i of one always matches index i
        // of the other.
        lockScreenMode.let { preference ->
            val entries = mutableListOf<CharSequence>()
            val entryValues = mutableListOf<String>()
            entries.add(getString(R.string.pages_lock_mode_device_admin))
            entryValues.add("screen_lock_device_admin")
            if (LauncherUtilities.sdkAtLeastP) {
                entries.add(getString(R.string.pages_lock_mode_accessibility))
                entryValues.add("screen_lock_accessibility")
            }
            if (RootUtils.hasRoot()) {
                entries.add(getString(R.string.pages_lock_mode_root))
                entryValues.add("screen_lock_rooted")
            }
            preference.entries = entries.toTypedArray()
            preference.entryValues = entryValues.toTypedArray()
            // The listener always returns true, so the chosen mode is saved even when the admin or
            // accessibility prompt is still pending or gets declined.
            preference.setOnPreferenceChangeListener { _, newValue ->
                when (newValue as String) {
                    "screen_lock_device_admin" -> {
                        val context = requireContext()
                        val dpm = context.getSystemService<DevicePolicyManager>()!!
                        val admin = ComponentName(context, DeviceAdminHandler::class.java)
                        // The admin request screen is shown only when this receiver is not already
                        // an active admin; choosing the mode again afterwards does nothing.
                        if (!dpm.isAdminActive(admin)) {
                            val intent = Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN)
                                .putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, admin)
                            val description = context.getString(R.string.device_admin_request_desc)
                            intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                                String.format(description, context.getString(R.string.app_name)))
                            context.startActivity(intent)
                        }
                    }
                    "screen_lock_accessibility" -> {
                        val context = requireContext()
                        // A null instance is taken to mean the accessibility service is not
                        // running, so the user is sent to system accessibility settings to enable
                        // it.
                        if (ProjektAccessibilityService.instance == null) {
                            context.startActivity(Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                            Toast.makeText(context,
                                R.string.accessibility_service_toast,
                                Toast.LENGTH_LONG).show()
                        }
                    }
                    "screen_lock_rooted" -> {
                        enableRootLockScreen(requireContext())
                    }
                }
                true
            }
            // With only one mode available (device admin, below API 28 without root), the choice
            // is not persisted and the summary names the forced mode instead.
            if (entries.size == 1) {
                preference.isPersistent = false
                preference.summary = requireContext().getString(
                    R.string.pages_lock_mode_default_forced, entries[0])
            }
        }

        // All eight gesture preferences share the summary provider and change listener set up
        // below.
        val actions = arrayOf(
            doubleTapAction, twoFingerDoubleTapAction,
            swipeUpAction, twoFingerSwipeUpAction,
            swipeDownAction, twoFingerSwipeDownAction,
            homeDownAction, backDownAction
        )

        val summaryProvider = Preference.SummaryProvider<ListPreference> { preference ->
            when (preference.value) {
                "custom_app" -> {
                    // Stays empty if no extras key or stored package exists, or if the package
                    // lookup fails.
                    var s: CharSequence = ""
                    val key = preference.extras.getString("action_package")

                    if (key != null) {
                        App.getPreferences().getString(key, null)?.let { componentName ->
                            val context = requireContext()
                            val pm = context.packageManager
                            try {
                                val ai = pm.getApplicationInfo(componentName, 0)
                                s = String.format(getString(
                                    R.string.gesture_action_custom_app_dynamic),
                                    ai.loadLabel(pm))
                            } catch (e: PackageManager.NameNotFoundException) {
                                // An uninstalled package clears the preference value, and this
                                // call's summary stays empty.
                                preference.value = ""
                            }
                        }
                    }
                    s
                }
                else -> preference.entry
            }
        }

        actions.forEach { preference ->
            preference.summaryProvider = summaryProvider
            preference.setOnPreferenceChangeListener { _, newValue ->
                return@setOnPreferenceChangeListener if (newValue == "custom_app") {
                    lifecycleScope.launch(Dispatchers.Main) {
                        PackageChooserCoroutine(preference, this@GesturesFragment)()
                    }
                    false
                } else {
                    true
                }
            }
        }

        // Reads every entry in the app's default-named shared preferences file, not only the keys
        // on this screen.
        val prefs = requireContext().getSharedPreferences(
            "${requireContext().packageName}_preferences", Context.MODE_PRIVATE).all
        val updateKeys = mutableSetOf<String>()
        // With the single exclusion key, this adds every stored key except
        // "pref_home_down_action"; a key is added once for each exclusion key it differs from, and
        // the set removes duplicates.
        for (key in prefs.keys) {
            for (exclusionKey in actionPreferenceKeys) {
                if (exclusionKey != key) {
                    updateKeys.add(key)
                }
            }
        }
        for (key in updateKeys) {
            // Keys that are not on this screen give a null preference here, which is passed on
            // unchanged.
            val preference = findPreference<Preference>(key)
            LauncherUtilities.getAppIntValue().apply {
                val licensed = BuildInfo.versionCode.toInt()
                // The boolean passed is whether the app value equals the build's version code as
                // an Int.
                LauncherUtilities.applyPreferenceState(requireActivity(), preference, this == licensed)
            }
        }
    }

    /**
     * Device admin receiver used by the device-admin lock mode; the component name above refers to
     * it.
     */
    class DeviceAdminHandler : DeviceAdminReceiver() {
        /**
         * Returns the warning shown when the user tries to disable this admin, using the same text
         * as the activation explanation with the app name inserted.
         */
        override fun onDisableRequested(context: Context, intent: Intent): CharSequence {
            val description = context.getString(R.string.device_admin_request_desc)
            return String.format(description, context.getString(R.string.app_name))
        }
    }

    /**
     * Evaluated on first access and calls requireContext, so it may only be read while the
     * fragment is attached.
     */
    val launchableApps by lazy {
        LauncherUtilities.getLauncherActivityListExcludingSelf(requireContext())
    }

    /** Preference used for customizing the double tap gesture behaviour. */
    private val doubleTapAction by lazy {
        ((findPreference("pref_double_tap_action") as ListPreference?)!!).apply {
            // Names the preference key that holds this gesture's chosen package; the summary
            // provider reads it back from the extras.
            extras.putString("action_package", "pref_double_tap_package")
        }
    }

    /** Preference used for customizing the two finger double tap gesture behaviour. */
    private val twoFingerDoubleTapAction by lazy {
        ((findPreference("pref_two_finger_double_tap_action") as ListPreference?)!!).apply {
            extras.putString("action_package", "pref_two_finger_double_tap_package")
        }
    }

    /** Preference used for customizing the swipe up gesture behaviour. */
    private val swipeUpAction by lazy {
        ((findPreference("pref_swipe_up_action") as ListPreference?)!!).apply {
            extras.putString("action_package", "pref_swipe_up_package")
        }
    }

    /** Preference used for customizing the two finger swipe up gesture behaviour. */
    private val twoFingerSwipeUpAction by lazy {
        ((findPreference("pref_two_finger_swipe_up_action") as ListPreference?)!!).apply {
            extras.putString("action_package", "pref_two_finger_swipe_up_package")
        }
    }

    /** Preference used for customizing the swipe down gesture behaviour. */
    private val swipeDownAction by lazy {
        ((findPreference("pref_swipe_down_action") as ListPreference?)!!).apply {
            extras.putString("action_package", "pref_swipe_down_package")
        }
    }

    /** Preference used for customizing the two finger swipe down gesture behaviour. */
    private val twoFingerSwipeDownAction by lazy {
        ((findPreference("pref_two_finger_swipe_down_action") as ListPreference?)!!).apply {
            extras.putString("action_package", "pref_two_finger_swipe_down_package")
        }
    }

    /** Preference used to customize the home key held behaviour. */
    private val homeDownAction by lazy {
        ((findPreference("pref_home_down_action")) as ListPreference?)!!.apply {
            extras.putString("action_package", "pref_home_down_package")
        }
    }

    /** Preference used to customize the back key held behaviour. */
    private val backDownAction by lazy {
        ((findPreference("pref_back_down_action")) as ListPreference?)!!.apply {
            extras.putString("action_package", "pref_back_down_package")
        }
    }

    /** Preference used to setup lock mode. */
    private val lockScreenMode by lazy {
        (findPreference("pref_lock_screen_mode") as ListPreference?)!!
    }

    companion object {
        /**
         * Keys that the update loop in onCreatePreferences leaves out.
         */
        val actionPreferenceKeys = arrayOf(
            "pref_home_down_action"
        )
    }
}
