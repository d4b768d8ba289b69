/*
 * Builds the smartspace widget settings screen from an XML preference resource and ties each entry
 * to the launcher's shared preferences, to dialogs and to a permission request. The time and date
 * switches exclude each other. The weather switch turns its unit and location entries on or off.
 * The events switch asks for calendar access through Dexter, and only when access is granted does
 * it change the time, date and calendar-picker entries. The calendar list in selectedCalendars is
 * shared between the picker dialog and the code that enables it. Every lazy lookup below depends
 * on addPreferencesFromResource having run first.
 */
package projekt.launcher.fragments.layout.widgets

import android.Manifest
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import com.android.launcher3.AlertDialogBuilder
import com.android.launcher3.InsetPaddingFragment
import com.android.launcher3.CalendarEventsChoiceListener
import com.android.launcher3.CalendarHelper
import com.android.launcher3.DismissDialogListener
import com.android.launcher3.LauncherUtilities
import com.android.launcher3.LocationToggleListener
import com.android.launcher3.ManualToggleListener
import androidx.core.content.ContextCompat
import com.android.launcher3.CalendarAppChooserTask
import com.android.launcher3.WeatherLocationSaveListener
import com.android.launcher3.WeatherSettingsView
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import projekt.launcher.App
import projekt.launcher.R

class Smartspace : InsetPaddingFragment() {

    /**
     * Lookups done lazily, so they only work once onCreatePreferences has loaded the XML; touching
     * them earlier finds null and the !! throws.
     */
    private val temperatureUnitPref by lazy { findPreference<ListPreference>("pref_temperature_unit")!! }
    private val calendarAppPref by lazy { findPreference<Preference>("pref_calendar_app")!! }
    private val calendarSource by lazy { LauncherUtilities.getLauncherActivityListExcludingSelf(requireContext()) }
    /**
     * Replaced at setup and again each time calendar permission is granted; it supplies the
     * picker's entries and decides whether the picker is enabled.
     */
    private var selectedCalendars = hashSetOf<String>()

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.widget_smartspace_preferences)
        // Shows the stored unit as the list's current choice.
        temperatureUnitPref.value = App.getLauncherPrefs().temperatureUnitName

        val timePref =
            findPreference<SwitchPreference>("pref_smartspace_show_time")!!
        val datePref =
            findPreference<SwitchPreference>("pref_smartspace_show_date")!!
        // The click listener reads the switch after the click has toggled it, so time turning on
        // clears date both on screen and in storage; returning false leaves the default click
        // handling in place.
        timePref.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            if (timePref.isChecked) {
                datePref.isChecked = false
                App.getLauncherPrefs().sharedPrefs.edit().apply {
                    putBoolean("pref_smartspace_show_date", false)
                    commit()
                }
            }
            false
        }
        datePref.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            if (datePref.isChecked) {
                timePref.isChecked = false
                App.getLauncherPrefs().sharedPrefs.edit().apply {
                    putBoolean("pref_smartspace_show_time", false)
                    commit()
                }
            }
            false
        }

        val weatherPref =
            findPreference<SwitchPreference>("pref_smartspace_show_weather")!!
        val weatherLocationPref = findPreference<Preference>("pref_smartspace_weather_location")!!
        // The new value arrives as Any and is cast to Boolean; returning true lets the switch
        // store it.
        weatherPref.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _, isChecked ->
                temperatureUnitPref.isEnabled = isChecked as Boolean
                weatherLocationPref.isEnabled = isChecked
                true
            }
        // The change listener only fires on user changes, so the starting enabled state is copied
        // from the stored switch here.
        temperatureUnitPref.isEnabled = weatherPref.isChecked
        weatherLocationPref.isEnabled = weatherPref.isChecked

        weatherLocationPref.onPreferenceClickListener = Preference.OnPreferenceClickListener { preference ->
            val v = layoutInflater.inflate(R.layout.weather_location_dialog, null, false)
            // Bind the dialog views, failing on the first one that is missing
            val manualCityName = v.findViewById<EditText>(R.id.manual_city_name)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + v.resources.getResourceName(R.id.manual_city_name)
                )
            // Each missing view fails at once with its resource name, before any dialog is built.
            val radioAuto = v.findViewById<RadioButton>(R.id.radio_auto)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + v.resources.getResourceName(R.id.radio_auto)
                )
            val radioManual = v.findViewById<RadioButton>(R.id.radio_manual)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + v.resources.getResourceName(R.id.radio_manual)
                )
            // The layout's root is cast to LinearLayout, so a root of any other type throws
            // ClassCastException.
            val st = WeatherSettingsView(
                v as LinearLayout,
                manualCityName,
                radioAuto,
                radioManual
            )

            // Handle view state changes
            st.radioAuto.setOnCheckedChangeListener(LocationToggleListener(this, st))
            // These listeners are attached before the presets below, so setting isChecked next
            // runs them on any state change.
            st.radioManual.setOnCheckedChangeListener(ManualToggleListener(st))

            // Preset all the settings views
            st.radioAuto.isChecked =
                (App.getLauncherPrefs().sharedPrefs.getBoolean(
                    "pref_weather_location_auto",
                    false
                ) && (ContextCompat.checkSelfPermission(
                    App.instance,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED))
            // Manual is the exact negation of the auto condition, so exactly one radio starts
            // checked.
            st.radioManual.isChecked =
                !(App.getLauncherPrefs().sharedPrefs.getBoolean(
                    "pref_weather_location_auto",
                    false
                ) && (ContextCompat.checkSelfPermission(
                    App.instance,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED))
            st.manualCityName.setText(App.getLauncherPrefs().weatherLocation)

            // Create and show the dialog
            AlertDialogBuilder(requireContext())
                .setView(st.root)
                .setTitle(R.string.weather_provider_owm_title)
                .setPositiveButton(android.R.string.ok, WeatherLocationSaveListener(st, this, preference))
                .setNegativeButton(android.R.string.cancel, DismissDialogListener.INSTANCE)
                .show()
            // Returning false keeps default click handling; the save listener gets the preference,
            // presumably so it can update it.
            false
        }
        // Uses the same test as the radio preset: a true flag without location permission shows
        // the stored city name instead of the auto label.
        weatherLocationPref.summary = if (
            App.getLauncherPrefs().sharedPrefs.getBoolean("pref_weather_location_auto",
                false
            )
            && (ContextCompat.checkSelfPermission(
                App.instance,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED)
        ) {
            getString(R.string.smartspace_weather_location_auto)
        } else {
            App.getLauncherPrefs().weatherLocation
        }

        val calendarEventsPref =
            findPreference<Preference>("pref_calendar_events")!!
        val smartspaceCalendar = CalendarHelper(requireContext())
        selectedCalendars = smartspaceCalendar.listOfCalendars
        calendarEventsPref.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            // Entries follow the set's iteration order, and checkedItems is built index by index
            // against this same array so the two stay aligned.
            val calEntries = selectedCalendars.toTypedArray()
            // A missing stored set is read as empty, so every entry starts unchecked.
            // A copy, so the edited set is a new value that SharedPreferences stores.
            val currentValues = HashSet(App.getLauncherPrefs().sharedPrefs
                .getStringSet("pref_calendar_events_values", mutableSetOf())!!)
            val checkedItems = BooleanArray(calEntries.size) { i ->
                currentValues.contains(calEntries[i])
            }
            // OK only dismisses the dialog; any changes made while it is open go through
            // CalendarEventsChoiceListener, which holds the same currentValues set and entry
            // array.
            AlertDialogBuilder(requireContext())
                .setTitle(getString(R.string.smartspace_events_picker_label))
                .setMultiChoiceItems(calEntries, checkedItems, CalendarEventsChoiceListener(currentValues, calEntries))
                .setPositiveButton(android.R.string.ok, DismissDialogListener.INSTANCE)
                .show()
            false
        }

        val eventsPref =
            findPreference<SwitchPreference>("pref_smartspace_show_events")!!
        // In dock mode the switch is hidden and forced off; that stores false under its key, so
        // the assignment below reads the flag as off and keeps the switch off.
        if (App.getLauncherPrefs().isShowSmartspaceInDock) {
            eventsPref.isVisible = false
            eventsPref.isChecked = false
            eventsPref.setSummary(R.string.smartspace_events_disabled_on_dock)
        }
        // Checked only when the stored flag is on and READ_CALENDAR is granted, so a revoked
        // permission shows the switch off.
        eventsPref.isChecked = App.getLauncherPrefs().isShowSmartspaceEvents
                && ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.READ_CALENDAR
        ) == PackageManager.PERMISSION_GRANTED
        // The listener returns false, so a click never flips the switch by itself; only
        // onPermissionGranted sets it, and a denial leaves it unchanged.
        eventsPref.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _, isChecked ->
                Dexter.withContext(requireContext())
                    .withPermission(Manifest.permission.READ_CALENDAR)
                    .withListener(object : PermissionListener {
                        override fun onPermissionGranted(response: PermissionGrantedResponse) {
                            // isChecked is the value the user asked for: events on disables time
                            // and date, matching the startup rule below.
                            timePref.isEnabled = !(isChecked as Boolean)
                            datePref.isEnabled = !(isChecked as Boolean)
                            // The calendar list is read again because it may only be readable once
                            // permission has just been granted.
                            selectedCalendars = smartspaceCalendar.listOfCalendars
                            // The picker needs events on and at least one calendar; with zero
                            // calendars it stays disabled.
                            calendarEventsPref.isEnabled = (isChecked) && selectedCalendars.size > 0
                            eventsPref.isChecked = isChecked
                        }

                        override fun onPermissionDenied(response: PermissionDeniedResponse) {
                            // Only a permanent denial gets a dialog, which offers the app's system
                            // details page; an ordinary denial does nothing.
                            if (response.isPermanentlyDenied) {
                                AlertDialogBuilder(requireContext())
                                    .setTitle(R.string.permission_calendar_required)
                                    .setMessage(R.string.permission_calendar_smartspace_rationale)
                                    .setPositiveButton(android.R.string.ok) { _, _ ->
                                        startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                                            // The "package" scheme with this app's package name
                                            // opens the details screen for this app.
                                            data = Uri.fromParts("package",
                                                requireContext().packageName, null)
                                        })
                                    }
                                    .show()
                            }
                        }

                        // The pending request is held by the token until the user answers: OK
                        // resumes it, Cancel ends it.
                        override fun onPermissionRationaleShouldBeShown(
                            request: PermissionRequest,
                            token: PermissionToken
                        ) {
                            AlertDialogBuilder(requireContext())
                                .setTitle(R.string.permission_calendar_required)
                                .setMessage(R.string.permission_calendar_smartspace_rationale)
                                .setPositiveButton(android.R.string.ok) { _, _ ->
                                    token.continuePermissionRequest()
                                }
                                .setNegativeButton(android.R.string.cancel) { _, _ ->
                                    token.cancelPermissionRequest()
                                }
                                .show()
                        }
                    })
                    .check()
                false
            }
        // Startup uses the same enabling rules as a grant, based on the switch state set above.
        timePref.isEnabled = !eventsPref.isChecked
        datePref.isEnabled = !eventsPref.isChecked
        calendarEventsPref.isEnabled = eventsPref.isChecked && selectedCalendars.size > 0

        calendarAppPref.setOnPreferenceClickListener {
            // A non-cancelable, indeterminate progress dialog is shown before the chooser task is
            // queued, and the task receives both the fragment and this dialog.
            ProgressDialog(requireContext()).apply {
                setMessage(getString(R.string.backgrounded_dialog_loading))
                isIndeterminate = true
                setCancelable(false)
                show()
                LauncherUtilities.backgroundExecutor
                    .execute(CalendarAppChooserTask(this@Smartspace, this))
            }
            // Returning true marks the click as handled.
            true
        }

        val prefsHolder = App.getLauncherPrefs()
        // Falls back to the default summary string when no app name has been stored.
        calendarAppPref.summary = prefsHolder.sharedPrefs.getString(
            "pref_calendar_app_name",
            prefsHolder.context.getString(R.string.calendar_to_launch_summary)
        )!!
    }

}
