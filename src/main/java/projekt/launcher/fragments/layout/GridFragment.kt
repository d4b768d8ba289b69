/*
 * Builds the grid settings screen, where seek bars set desktop, drawer and dock sizes and preview
 * preferences draw a matching grid. onCreatePreferences inflates the XML, seeds each seek bar from
 * the launcher prefs, attaches change listeners and sizes each preview to the starting values.
 * After that, each listener redraws its preview when a seek bar moves, with the new value as one
 * dimension. The other dimension is read from the launcher prefs, not from the sibling seek bar.
 */
package projekt.launcher.fragments.layout

import android.os.Bundle
import androidx.preference.Preference
import com.android.launcher3.InsetPaddingFragment
import projekt.launcher.App
import projekt.launcher.R
import projekt.launcher.preferences.GridPreviewPreference
import projekt.launcher.preferences.SeekBarPreference

class GridFragment : InsetPaddingFragment() {

    /**
     * Preference getters
     */
    private val desktopPreview by lazy {
        // The lambda runs on first access, which is after onCreatePreferences has inflated the
        // XML, so the lookup finds the preview; the !! throws if the key is missing.
        findPreference<GridPreviewPreference>("pref_grid_preview_desktop")!!
    }

    private val drawerPreview by lazy {
        findPreference<GridPreviewPreference>("pref_grid_preview_drawer")!!
    }

    private val dockPreview by lazy {
        findPreference<GridPreviewPreference>("pref_grid_preview_dock")!!
    }

    /**
     * The desktop column and row bars share this listener, and the preference key picks the
     * dimension. Example: with 5 stored rows, dragging columns to 6 calls setGridSize(5, 6), rows
     * first.
     */
    private val desktopChangeListener: Preference.OnPreferenceChangeListener =
        object : Preference.OnPreferenceChangeListener {
            override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
                when(preference.key) {
                    "pref_desktop_columns" -> desktopPreview.setGridSize(App.getLauncherPrefs().let { it.getDesktopRows(it.invariantDeviceProfile.numRows) }, newValue as Int)
                    "pref_desktop_rows" -> desktopPreview.setGridSize(newValue as Int, App.getLauncherPrefs().defaultDesktopColumns)
                }
                // Returning true lets the seek bar accept and keep the new value; false would
                // reject the change.
                return true
            }
        }

    /**
     * Works like the desktop listener, but for the drawer keys and the drawer row and column
     * prefs.
     */
    private val drawerChangeListener: Preference.OnPreferenceChangeListener =
        object : Preference.OnPreferenceChangeListener {
            override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
                when(preference.key) {
                    "pref_drawer_columns" -> drawerPreview.setGridSize(App.getLauncherPrefs().let { it.getDrawerRows(it.invariantDeviceProfile.numRows) }, newValue as Int)
                    "pref_drawer_rows" -> drawerPreview.setGridSize(newValue as Int, App.getLauncherPrefs().defaultDrawerColumns)
                }
                return true
            }
        }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // This must run first, because every findPreference below and the lazy previews need the
        // inflated screen.
        addPreferencesFromResource(R.xml.grid_preferences)

        val dockColumns = findPreference<SeekBarPreference>("pref_hotseat_columns")!!
        dockColumns.onPreferenceChangeListener = object : Preference.OnPreferenceChangeListener {
            override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
                // The dock preview always shows a single row
                dockPreview.setGridSize(1, newValue as Int)
                return true
            }
        }
        // The dock column count is its own stored value; until one is stored it starts from the
        // desktop column count, with the profile's numColumns as the fallback.
        dockColumns.setValue(App.getLauncherPrefs().let { it.sharedPrefs.getInt("pref_hotseat_columns", it.getDesktopColumns(it.invariantDeviceProfile.numColumns)) })
        // The preview is sized from the bar's value so that both start in agreement before any
        // drag.
        dockPreview.setGridSize(1, dockColumns.value)

        val dockPages = findPreference<SeekBarPreference>("pref_hotseat_pages")!!
        // When no page count is stored, the bar starts at 1.
        dockPages.setValue(App.getLauncherPrefs().sharedPrefs.getInt("pref_hotseat_pages", 1))

        val desktopColumns = findPreference<SeekBarPreference>("pref_desktop_columns")!!
        desktopColumns.onPreferenceChangeListener = desktopChangeListener

        val desktopRows = findPreference<SeekBarPreference>("pref_desktop_rows")!!
        desktopRows.onPreferenceChangeListener = desktopChangeListener

        // Bar positions and the preview use the same two numbers, so the screen opens consistent
        // with the stored grid.
        val rawDesktopColumnCount = App.getLauncherPrefs().defaultDesktopColumns
        val rawDesktopRowCount = App.getLauncherPrefs().let { it.getDesktopRows(it.invariantDeviceProfile.numRows) }

        desktopColumns.setValue(rawDesktopColumnCount)
        desktopRows.setValue(rawDesktopRowCount)

        desktopPreview.setGridSize(rawDesktopRowCount, rawDesktopColumnCount)

        val drawerColumns = findPreference<SeekBarPreference>("pref_drawer_columns")!!
        drawerColumns.onPreferenceChangeListener = drawerChangeListener

        val drawerRows = findPreference<SeekBarPreference>("pref_drawer_rows")!!
        drawerRows.onPreferenceChangeListener = drawerChangeListener

        val rawDrawerColumnCount = App.getLauncherPrefs().defaultDrawerColumns
        val rawDrawerRowCount = App.getLauncherPrefs().let { it.getDrawerRows(it.invariantDeviceProfile.numRows) }

        drawerColumns.setValue(rawDrawerColumnCount)
        drawerRows.setValue(rawDrawerRowCount)

        drawerPreview.setGridSize(rawDrawerRowCount, rawDrawerColumnCount)

        // The previews only display the grid, so they are made unclickable; they take no input.
        desktopPreview.isSelectable = false
        drawerPreview.isSelectable = false
        dockPreview.isSelectable = false
    }
}
