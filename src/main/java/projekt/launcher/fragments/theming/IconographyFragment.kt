/*
 * Builds the icon settings screen: an icon-pack picker, an icon-shape override picker, back-shape
 * and colour-mode toggles, and links to the per-area icon screens. onCreatePreferences loads the
 * XML, then wires listeners that keep dependent preferences enabled or disabled as values change.
 * Icon-pack and shape choices open dialogs backed by IconPackAdapter and IconShapeAdapter. Shape
 * clicks go to ShapeDialogListener, which saves the shape and calls the fragment's shared
 * iconsHandler to refresh icons. onResume rereads the saved pack so the summary stays current.
 */
package projekt.launcher.fragments.theming

import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import com.android.launcher3.AlertDialogBuilder
import com.android.launcher3.InsetPaddingFragment
import com.android.launcher3.BuildInfo
import com.android.launcher3.PackageSelectListener
import com.android.launcher3.IconShapeAdapter
import com.android.launcher3.LauncherAppState
import com.android.launcher3.IconsHandler
import com.android.launcher3.LauncherUtilities
import projekt.launcher.App
import projekt.launcher.R
import projekt.launcher.preferences.ColorPickerPreference
import kotlin.math.max

class IconographyFragment: InsetPaddingFragment() {

    /**
     * Lazy because findPreference only works once the XML is loaded; its first use is in
     * onCreatePreferences, after addPreferencesFromResource.
     */
    val iconPackPreference by lazy {
        findPreference<Preference>("iconpack")!!
    }

    /**
     * Shared with ShapeDialogListener, which refreshes icons through this fragment reference.
     */
    val iconsHandler = LauncherAppState.getInstance().iconsHandler

    /**
     * An empty saved pack means the default. A pack that is no longer installed throws
     * NameNotFoundException, so it falls back to the default label.
     */
    fun updateIconPackSummary()  {
        val iconPack = App.getLauncherPrefs().iconPack
        if (iconPack.isEmpty()) iconPackPreference.setSummary(R.string.icon_pack_default)
        else {
            try {
                iconPackPreference.summary = requireContext().packageManager.getApplicationLabel(
                    requireContext().packageManager.getApplicationInfo(iconPack, 0)).toString()
            } catch (e: PackageManager.NameNotFoundException) {
                iconPackPreference.setSummary(R.string.icon_pack_default)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        updateIconPackSummary()
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.iconography_preferences)

        // Below Oreo these four shape keys go through the loop at the end of this method. On Oreo
        // and later the array is empty, so the loop does nothing.
        val hiddenPrefs = if (LauncherUtilities.sdkAtLeastOreo) {
            arrayOf<String>()
        } else {
            arrayOf("pref_override_icon_shape", "pref_draw_icon_back_shape", "pref_draw_icon_shape_color_mode", "pref_draw_icon_shape_color_mode_color")
        }

        iconPackPreference.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            val loader = iconsHandler
            // Each click reloads the handler before its packs feed the adapter, so the list is
            // rebuilt every time the dialog opens.
            loader.load()
            val adapter = IconPackAdapter(requireContext(), loader.iconPacks)
            AlertDialogBuilder(requireContext()).apply {
                setAdapter(adapter, PackageSelectListener(adapter, this@IconographyFragment))
            }.show()
            true
        }
        if (!resources.getBoolean(R.bool.notification_badging_enabled)) {
            preferenceScreen.removePreferenceRecursively("icon_badge_category")
            preferenceScreen.removePreferenceRecursively("icon_badge_category_divider")
        }

        findPreference<Preference>("workspace_iconography")!!.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            findNavController().navigate(R.id.action_iconographyFragment_to_iconDesktopFragment, null)
            // Returning false marks the click as not handled by this listener, after navigation
            // has already been started.
            false
        }
        findPreference<Preference>("dock_iconography")!!.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            findNavController().navigate(R.id.action_iconographyFragment_to_iconDockFragment, null)
            false
        }
        findPreference<Preference>("appdrawer_iconography")!!.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            findNavController().navigate(R.id.action_iconographyFragment_to_iconDrawerFragment, null)
            false
        }
        findPreference<Preference>("folder_iconography")!!.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            findNavController().navigate(R.id.action_iconographyFragment_to_iconFolderFragment, null)
            false
        }

        val overridePref = findPreference<Preference>("pref_override_icon_shape")!!
        val drawPref = findPreference<SwitchPreference>("pref_draw_icon_back_shape")!!
        val colorModePref = findPreference<ListPreference>("pref_draw_icon_shape_color_mode")!!

        val shapeOverridePaths = resources.getStringArray(R.array.icon_shape_override_paths_values)
        val shapeOverrideNames = resources.getStringArray(R.array.icon_shape_override_paths_names)

        // indexOf returns -1 when the saved path is not in the array, so max clamps it to 0. For
        // example, an unknown value shows the first name.
        overridePref.summary = shapeOverrideNames[max(shapeOverridePaths.indexOf(App.getLauncherPrefs().overrideIconShape), 0)]
        overridePref.onPreferenceClickListener = object :
            Preference.OnPreferenceClickListener {
            override fun onPreferenceClick(preference: Preference): Boolean {
                val shapeAdapter = IconShapeAdapter(requireContext())
                AlertDialogBuilder(requireContext()).apply {
                    setAdapter(shapeAdapter, ShapeDialogListener(shapeOverridePaths, this@IconographyFragment, overridePref, shapeOverrideNames))
                }.show()
                return true
            }
        }

        // Below Oreo the shape override only applies while the back shape is drawn, so it follows
        // that switch here and in the change listener.
        if (!LauncherUtilities.sdkAtLeastOreo) {
            overridePref.isEnabled = App.getLauncherPrefs().isDrawIconBackShape
        }

        val staticColorPref = findPreference<ColorPickerPreference>("pref_draw_icon_shape_color_mode_color")!!
        drawPref.isChecked = App.getLauncherPrefs().isDrawIconBackShape
        drawPref.onPreferenceChangeListener = object :
            Preference.OnPreferenceChangeListener {
            // newValue is read instead of drawPref.isChecked because the listener runs before the
            // switch stores the new state.
            override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
                iconsHandler.refresh()
                val set = newValue as Boolean
                colorModePref.isEnabled = set
                // The static colour picker needs both conditions: the back shape is drawn and the
                // mode is "static".
                staticColorPref.isEnabled = set && colorModePref.value == "static"
                if (!LauncherUtilities.sdkAtLeastOreo) overridePref.isEnabled = set
                return true
            }
        }
        colorModePref.onPreferenceChangeListener = object :
            Preference.OnPreferenceChangeListener {
            override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
                iconsHandler.refresh()
                // The mode is read from newValue, since colorModePref.value still holds the old
                // choice while this listener runs.
                staticColorPref.isEnabled = newValue == "static" && drawPref.isChecked
                return true
            }
        }
        // Sets the starting enabled states to match what the listeners would produce for the
        // stored values.
        colorModePref.isEnabled = App.getLauncherPrefs().isDrawIconBackShape
        staticColorPref.isEnabled = colorModePref.value == "static" && drawPref.isChecked

        // For each key, passes the activity, the preference (null if the key is missing) and
        // whether getAppIntValue equals the build's version code.
        for (pref in hiddenPrefs) {
            val preference = findPreference<Preference>(pref)
            val activity = requireActivity()
            val appIntValue = LauncherUtilities.getAppIntValue()
            val licensed = BuildInfo.versionCode.toInt()
            LauncherUtilities.applyPreferenceState(activity, preference, appIntValue == licensed)
        }
    }

    class ShapeDialogListener(private val shapeValues: Array<String>, private val fragment: IconographyFragment, private val preference: Preference, private val shapeNames: Array<String>) :
        DialogInterface.OnClickListener {
        /**
         * which indexes both arrays, so shapeValues and shapeNames must have the same order and
         * length.
         */
        override fun onClick(dialog: DialogInterface, which: Int) {
            val prefsHolder = App.getLauncherPrefs()
            val value = shapeValues[which]
            with(prefsHolder.sharedPrefs.edit()) {
                putString("pref_override_icon_shape", value)
                // commit writes synchronously before the icons are refreshed and the summary
                // changes.
                commit()
            }
            fragment.iconsHandler.refresh()
            preference.summary = shapeNames[which]
        }
    }

    /**
     * Lists installed icon packs sorted by label, with a default entry at position 0. getItem
     * returns the package name, not the pack.
     */
    class IconPackAdapter(val context: Context, iconPacks: Map<String, IconsHandler.IconPack>): BaseAdapter() {
        var supportedPackages = ArrayList(iconPacks.values)

        init {
            // Sorting happens before the default entry is inserted, so the default stays first
            // whatever its label.
            supportedPackages.sortWith(Comparator { lhs: IconsHandler.IconPack, rhs: IconsHandler.IconPack ->
                lhs.label.toString().compareTo(rhs.label.toString(), ignoreCase = true)
            })

            val pm = context.packageManager
            // Uses the System UI icon for the default entry, or the app's launcher icon if that
            // package is not found.
            val systemUi = try {
                pm.getApplicationIcon("com.android.systemui")
            } catch (e: PackageManager.NameNotFoundException) {
                ContextCompat.getDrawable(context, R.mipmap.ic_launcher)
            }
            val iconDefault = context.resources.getString(R.string.icon_pack_default)
            // The empty package name matches the empty saved iconPack that means the default.
            supportedPackages.add(0, IconsHandler.IconPack(iconDefault, systemUi, ""))
        }
    
        /**
         * Read once when the adapter is built. It is not updated while the dialog is open.
         */
        var selectedPackage = App.getLauncherPrefs().iconPack

        override fun getCount(): Int {
            return supportedPackages.size
        }

        override fun getItem(position: Int): Any {
            return supportedPackages[position].packageName
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, view: View?, parent: ViewGroup): View {
            // Reuses the recycled row when one is given and only inflates a new row when it is
            // null.
            val view1 = view ?: View.inflate(context, R.layout.calendar_chooser, null)
            val iconPack = supportedPackages[position]
            view1.findViewById<TextView>(R.id.title)!!.text = iconPack.label

            val iconView = view1.findViewById<ImageView>(R.id.icon)!!
            iconView.setImageDrawable(iconPack.icon)

            val radio = view1.findViewById<RadioButton>(R.id.radio)!!
            // A row is checked when its package equals the saved pack. For example, an empty saved
            // value checks the default row at position 0.
            radio.isChecked = iconPack.packageName == selectedPackage
            return view1
        }
    }
}
