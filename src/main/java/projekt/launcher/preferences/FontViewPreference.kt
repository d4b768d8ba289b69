/*
 * Shows a preference row whose three text views preview the primary, secondary and smartspace
 * fonts. Binding stores the view holder and repaints it. The change listener repaints it again
 * when any of five font or text-style keys changes, and detaching unregisters that listener from
 * the app's shared preferences. Each repaint runs as a coroutine on the main dispatcher and sets
 * typefaces through FontManager callbacks.
 */
package projekt.launcher.preferences

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import android.content.Context
import android.content.SharedPreferences
import android.util.AttributeSet
import android.widget.TextView

import androidx.preference.Preference

import com.android.launcher3.FontManager
import androidx.preference.PreferenceViewHolder
import androidx.core.content.res.TypedArrayUtils

import projekt.launcher.App
import projekt.launcher.R

class FontViewPreference @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = TypedArrayUtils.getAttr(
        context,
        R.attr.preferenceStyle,
        android.R.attr.preferenceStyle
    ),
    defStyleRes: Int = 0
) : Preference(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Holds the most recently bound row so that repaints started by the listener reach the current
     * views. It stays null until the first bind, and until then a repaint does nothing.
     */
    @JvmField
    var boundHolder: PreferenceViewHolder? = null
    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // Assigned before updateView so the launched repaint targets this holder rather than an
        // earlier one.
        boundHolder = holder
        updateView()
    }

    override fun onDetached() {
        super.onDetached()
        App.getPreferences().unregisterOnSharedPreferenceChangeListener(preferenceListener)
    }

    // Applies the currently selected fonts to the preview text views on the main thread
    fun updateView() = GlobalScope.launch(Dispatchers.Main) {
        boundHolder?.let { holder ->
            FontManager.loadPrimaryFont {
                (holder.findViewById(R.id.text_primary) as TextView).typeface = it
            }
            FontManager.loadSecondaryFont {
                (holder.findViewById(R.id.text_secondary) as TextView).typeface = it
            }
            FontManager.loadSmartspaceFont {
                (holder.findViewById(R.id.text_smartspace) as TextView).typeface = it
            }
        }
    }

    // Refreshes the preview when a font-related preference changes
    @JvmField
    val preferenceListener =
        SharedPreferences.OnSharedPreferenceChangeListener { _, s ->
            when (s) {
                "primary_font_id", "secondary_font_id", "smartspace_font_id", "pref_text_style", "pref_use_condensed_text" -> updateView()
            }
        }
}
