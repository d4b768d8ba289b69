/*
 * Builds the typography settings screen, where users pick custom primary, secondary and smartspace
 * fonts and reset them. Each font preference opens the system content picker. The picker's result
 * is streamed into FontManager, and then updateFontSummaries refreshes the labels. Each reset
 * preference shows a confirmation dialog, and the positive button is handled by a listener that
 * receives this fragment. Changing the text style or condensed text preference clears
 * FontManager's cached typefaces. All preferences are looked up lazily, so none may be touched
 * before onCreatePreferences has loaded the XML hierarchy.
 */
package projekt.launcher.fragments.theming

import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import com.android.launcher3.AlertDialogBuilder
import com.android.launcher3.InsetPaddingFragment
import com.android.launcher3.FontManager
import com.android.launcher3.FontNameReader
import com.android.launcher3.ResetPrimaryFontListener
import com.android.launcher3.ResetSecondaryFontListener
import com.android.launcher3.ResetSmartspaceFontListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import projekt.launcher.App
import projekt.launcher.R
import java.io.File
import java.io.IOException

class TypographyFragment : InsetPaddingFragment() {
    /**
     * The lookup resolves on first access, and the non-null assertion throws if the key is absent
     * from the loaded XML or the hierarchy has not been inflated yet.
     */
    private val primaryFontPref by lazy { findPreference<Preference>("pref_font_primary")!! }
    private val resetPrimaryPref by lazy { findPreference<Preference>("pref_font_reset_primary")!! }
    private val secondaryFontPref by lazy { findPreference<Preference>("pref_font_secondary")!! }
    private val resetSecondaryPref by lazy { findPreference<Preference>("pref_font_reset_secondary")!! }
    private val smartspaceFontPref by lazy { findPreference<Preference>("pref_font_smartspace")!! }
    private val resetSmartspacePref by lazy { findPreference<Preference>("pref_font_reset_smartspace")!! }
    private val textStylePref by lazy { findPreference<Preference>("pref_text_style")!! }
    private val condensedTextPref by lazy { findPreference<Preference>("pref_use_condensed_text")!! }

    /**
     * The picker is registered as a field initializer because AndroidX requires registration while
     * the fragment is being created, not later in a click handler.
     */
    private val primaryFontPicker = registerForActivityResult(ActivityResultContracts.GetContent()) {
        // A null Uri means the user backed out of the picker, so nothing is replaced; if the
        // resolver yields no stream, the block is skipped too.
        it?.let { uri ->
            requireContext()
                .contentResolver
                .openInputStream(uri)?.use { stream ->
                    FontManager.replacePrimaryFont(stream)
                    // The refresh runs inside use, after the replacement returns and before the
                    // stream is closed, so the summaries reflect the newly written font.
                    updateFontSummaries()
                }
        }
    }

    private val secondaryFontPicker = registerForActivityResult(ActivityResultContracts.GetContent()) {
        it?.let { uri ->
            requireContext()
                .contentResolver
                .openInputStream(uri)?.use { stream ->
                    FontManager.replaceSecondaryFont(stream)
                    updateFontSummaries()
                }
        }
    }
    private val smartspaceFontPicker = registerForActivityResult(ActivityResultContracts.GetContent()) {
        it?.let { uri ->
            requireContext()
                .contentResolver
                .openInputStream(uri)?.use { stream ->
                    FontManager.replaceSmartspaceFont(stream)
                    updateFontSummaries()
                }
        }
    }

        /**
         * Runs on the main dispatcher and starts three IO tasks that read the stored font files
         * concurrently. Each task produces the font's display name, a fixed fallback label if
         * reading fails, or null if no file exists. For example, if primary_font.ttf exists but
         * FontNameReader throws IOException, the primary summary becomes custom_primary_font.
         */
        fun updateFontSummaries() = lifecycleScope.launch(Dispatchers.Main) {
            val primaryName = async(Dispatchers.IO) {
                // Whether the file exists decides between showing a font name and falling back to
                // the default title below.
                if (File(App.instance.filesDir, "primary_font.ttf").exists()) {
                    try {
                        FontNameReader.read(
                            File(App.instance.filesDir, "primary_font.ttf").inputStream()
                        ).name
                    } catch (e: IOException) {
                        "custom_primary_font"
                    }
                } else {
                    null
                }
            }
            val secondaryName = async(Dispatchers.IO) {
                if (File(App.instance.filesDir, "secondary_font.ttf").exists()) {
                    try {
                        FontNameReader.read(
                            File(App.instance.filesDir, "secondary_font.ttf").inputStream()
                        ).name
                    } catch (e: IOException) {
                        "custom_secondary_font"
                    }
                } else {
                    null
                }
            }
            val smartspaceFontName = async(Dispatchers.IO) {
                if (File(App.instance.filesDir, "smartspace_font.ttf").exists()) {
                    try {
                        FontNameReader.read(
                            File(App.instance.filesDir, "smartspace_font.ttf").inputStream()
                        ).name
                    } catch (e: IOException) {
                        "custom_smartspace_font"
                    }
                } else {
                    null
                }
            }
        // Each await suspends without blocking the main thread, and the summaries are assigned in
        // order primary, secondary, smartspace. A null result means no stored file, so the generic
        // font title string is shown.
        primaryFontPref.summary = primaryName.await()
            ?: getString(R.string.theming_category_font_title)
        secondaryFontPref.summary = secondaryName.await()
            ?: getString(R.string.theming_category_font_title)
        smartspaceFontPref.summary = smartspaceFontName.await()
            ?: getString(R.string.theming_category_font_title)
    }

    /**
     * A [Preference.OnPreferenceChangeListener] that clears every loaded
     * typeface back to its default and always returns `true`.
     */
    enum class ResetPreferenceChangeListener: Preference.OnPreferenceChangeListener {
        /**
         * Sets the same five FontManager typeface fields to null as RESET_ALL does. Returning true
         * lets the preference persist its new value.
         */
        RESET_FONTS {
            override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
                FontManager.primaryTypeface = null
                FontManager.primaryFallbackTypeface = null
                FontManager.secondaryTypeface = null
                FontManager.secondaryFallbackTypeface = null
                FontManager.smartspaceTypeface = null
                return true
            }
        },
        RESET_ALL {
            override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
                FontManager.primaryTypeface = null
                FontManager.primaryFallbackTypeface = null
                FontManager.secondaryTypeface = null
                FontManager.secondaryFallbackTypeface = null
                FontManager.smartspaceTypeface = null
                return true
            }
        }
    }

    override fun onCreatePreferences(bundle: Bundle?, string: String?) {
        // This must run before any of the lazy preference fields is read, because their lookups
        // search the hierarchy inflated here.
        addPreferencesFromResource(R.xml.typography_preferences)

        primaryFontPref.setOnPreferenceClickListener {
            // Restricts the picker to the TrueType MIME type. Returning false does not mark the
            // click as consumed, so the preference's default click handling still runs.
            primaryFontPicker.launch("application/x-font-ttf")
            false
        }

        resetPrimaryPref.setOnPreferenceClickListener {
            // The negative button has a null listener, so it only dismisses the dialog. The actual
            // reset is left to ResetPrimaryFontListener, which receives this fragment.
            AlertDialogBuilder(requireContext()).apply {
                setMessage(R.string.reset_font_delete_confirmation)
                setNegativeButton(android.R.string.cancel, null)
                setPositiveButton(
                    R.string.reset_confirmation_positive,
                    ResetPrimaryFontListener(this@TypographyFragment)
                )
            }.show()
            false
        }

        secondaryFontPref.setOnPreferenceClickListener {
            secondaryFontPicker.launch("application/x-font-ttf")
            false
        }

        resetSecondaryPref.setOnPreferenceClickListener {
            AlertDialogBuilder(requireContext()).apply {
                setMessage(R.string.reset_font_delete_confirmation)
                setNegativeButton(android.R.string.cancel, null)
                setPositiveButton(
                    R.string.reset_confirmation_positive,
                    ResetSecondaryFontListener(this@TypographyFragment)
                )
            }.show()
            false
        }

        smartspaceFontPref.setOnPreferenceClickListener {
            smartspaceFontPicker.launch("application/x-font-ttf")
            false
        }

        resetSmartspacePref.setOnPreferenceClickListener {
            AlertDialogBuilder(requireContext()).apply {
                setMessage(R.string.reset_font_delete_confirmation)
                setNegativeButton(android.R.string.cancel, null)
                setPositiveButton(
                    R.string.reset_confirmation_positive,
                    ResetSmartspaceFontListener(this@TypographyFragment)
                )
            }.show()
            false
        }

        // The same enum instance can be shared because it holds no per-preference state.
        textStylePref.onPreferenceChangeListener = ResetPreferenceChangeListener.RESET_FONTS
        condensedTextPref.onPreferenceChangeListener = ResetPreferenceChangeListener.RESET_ALL

        // Fills the summaries once when the screen is created; after that, only the picker
        // callbacks trigger a refresh.
        updateFontSummaries()
    }
}
