/*
 * Shows whether system notification badging is on and whether the launcher's NotificationListener
 * is among the enabled notification listeners, folding both into one of three AccessState values.
 * While the preference is attached, a SettingsObserver watches both secure settings. On each
 * change it recomputes accessState, requests a rebind and tells dependents whether to disable.
 * Binding shows a warning widget and a summary for the current state. It also installs a click
 * handler that opens the matching system settings screen, going through a confirmation dialog when
 * the listener is missing.
 */
package projekt.launcher.preferences

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.android.launcher3.AlertDialogBuilder
import com.android.launcher3.ContentObservers
import com.android.launcher3.LauncherUtilities
import androidx.core.content.res.TypedArrayUtils
import com.android.launcher3.notification.NotificationListener
import projekt.launcher.App
import projekt.launcher.R

class NotificationServicePreference @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = TypedArrayUtils.getAttr(
        context, R.attr.preferenceStyle, android.R.attr.preferenceStyle
    ),
    defStyleRes: Int = 0
) : Preference(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Registered in onAttached and unregistered in onDetached, so state only updates while the
     * preference is in a hierarchy.
     */
    private val settingsObserver = SettingsObserver()
    /**
     * Starts as SYSTEM_DISABLED until the observer reports a change. Binding, clicks and
     * dependency logic all read this one value.
     */
    var accessState = AccessState.SYSTEM_DISABLED
    /**
     * The flattened package/class form of the listener. It is matched as a substring of the
     * enabled_notification_listeners setting and sent as the settings highlight key.
     */
    val listenerComponent = ComponentName(context, NotificationListener::class.java).flattenToString()

    init {
        widgetLayoutResource = R.layout.notification_pref_warning
        // Not persisted because the shown state is derived from system settings rather than stored
        // in preferences.
        isPersistent = false
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        (holder.findViewById(android.R.id.widget_frame) as ViewGroup).isVisible =
            accessState == AccessState.NOT_LISTENED
        (holder.findViewById(android.R.id.summary) as TextView).apply {
            val resId = when (accessState) {
                AccessState.SYSTEM_DISABLED -> R.string.icon_badging_desc_off
                AccessState.NOT_LISTENED -> R.string.title_missing_notification_access
                AccessState.ON -> R.string.icon_badging_desc_on
            }
            setText(resId)
            isVisible = true
        }
        // Replaced on every bind and reads accessState at click time, so it follows the latest
        // observed state. It always returns true, marking the click handled in every state.
        onPreferenceClickListener = OnPreferenceClickListener {
            when (accessState) {
                AccessState.SYSTEM_DISABLED -> {
                    // The fragment_args_key extra asks the settings screen to highlight the
                    // notification_badging entry. If no activity handles the intent, the click
                    // does nothing.
                    val intent = Intent("android.settings.NOTIFICATION_SETTINGS")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(":settings:fragment_args_key", "notification_badging")
                    try {
                        context.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                    }
                }
                AccessState.NOT_LISTENED -> {
                    // Below this SDK level, clicks in this state do nothing.
                    if (LauncherUtilities.sdkAtLeastLollipopMr1) {
                        val msg = context.getString(R.string.msg_missing_notification_access,
                            context.getString(R.string.derived_app_name))
                        AlertDialogBuilder(context).apply {
                            setTitle(R.string.title_missing_notification_access)
                            setMessage(msg)
                            setNegativeButton(android.R.string.cancel, null)
                            setPositiveButton(R.string.title_change_settings) { _, _ ->
                                openNotificationListenerSettings(this@NotificationServicePreference)
                            }
                        }.show()
                    }
                }
                AccessState.ON -> openNotificationListenerSettings(this)
            }
            true
        }
    }

    /**
     * Dependents stay disabled in both SYSTEM_DISABLED and NOT_LISTENED; only ON enables them.
     */
    override fun shouldDisableDependents(): Boolean {
        return accessState != AccessState.ON
    }

    override fun onAttached() {
        super.onAttached()
        settingsObserver.observe("notification_badging",
            "enabled_notification_listeners")
    }

    override fun onDetached() {
        super.onDetached()
        settingsObserver.resolver.unregisterContentObserver(settingsObserver)
    }

    inner class SettingsObserver : ContentObservers.SecureSettingObserver(App.instance.contentResolver) {
        // isEnabled tells whether notification badging is turned on in the system settings
        override fun onSettingChanged(isEnabled: Boolean) {
            // Badging on and a setting value containing listenerComponent gives ON. Badging on but
            // a null or non-matching setting gives NOT_LISTENED, because the null-safe contains
            // check is not true. Badging off gives SYSTEM_DISABLED regardless of listeners.
            accessState = if (isEnabled) {
                if (Settings.Secure.getString(context.contentResolver,
                        "enabled_notification_listeners")?.contains(listenerComponent) == true) {
                    AccessState.ON
                } else {
                    AccessState.NOT_LISTENED
                }
            } else {
                AccessState.SYSTEM_DISABLED
            }
            // notifyChanged triggers a rebind so the summary and warning widget refresh.
            // notifyDependencyChange then pushes the new enable state to dependent preferences.
            notifyChanged()
            notifyDependencyChange(shouldDisableDependents())
        }
    }

    enum class AccessState {
        SYSTEM_DISABLED, NOT_LISTENED, ON
    }

    companion object {
        private const val ACTION_NOTIFICATION_LISTENER_SETTINGS =
            "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"

        private fun openNotificationListenerSettings(preference: NotificationServicePreference) {
            // On older SDKs no settings screen is opened; a missing settings activity is ignored
            // the same way.
            if (LauncherUtilities.sdkAtLeastLollipopMr1) {
                val intent = Intent(ACTION_NOTIFICATION_LISTENER_SETTINGS)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(":settings:fragment_args_key", preference.listenerComponent)
                try {
                    preference.context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                }
            }
        }
    }
}
