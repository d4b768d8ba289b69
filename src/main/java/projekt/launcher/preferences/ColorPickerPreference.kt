/*
 * Provides a settings entry that stores one ARGB color as an int and lets the user pick it from a
 * dialog. Construction builds the preset list from wallpaper colors followed by the accent color
 * resource, and onSetInitialValue loads the stored value into currentValue. Clicking opens a color
 * chooser. A confirmed pick is persisted and triggers a rebind, so onBindViewHolder tints the
 * preview and getSummary prints the hex code. The reset button deletes the stored key instead. A
 * null currentValue means no color is set.
 */
package projekt.launcher.preferences

import android.app.WallpaperManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.widget.ImageView
import androidx.core.content.res.TypedArrayUtils
import androidx.palette.graphics.Palette
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.color.colorChooser
import com.android.launcher3.ScreenUtils
import projekt.launcher.R
import java.util.Collections
import java.util.Locale

class ColorPickerPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = TypedArrayUtils.getAttr(context, R.attr.preferenceStyle, android.R.attr.preferenceStyle),
    defStyleRes: Int = 0,
) : Preference(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Wallpaper colors come first, then the accent color array; onClick prepends a stored color
     * that is not in this list.
     */
    val colors: IntArray
    val allowCustomArgb: Boolean
    val showAlpha: Boolean
    /**
     * Null when unset; readers fall back to transparent, white or the default summary text.
     */
    var currentValue: Int? = null

    init {
        layoutResource = R.layout.color_preview_widget
        isPersistent = true

        val array = context.obtainStyledAttributes(attrs, R.styleable.ColorPickerPreference, defStyleAttr, defStyleRes)
        // Below API 27 the colors come from a Palette of the wallpaper bitmap; otherwise, or when
        // that path gives null, they come from WallpaperManager's primary, secondary and tertiary
        // colors, skipping absent ones.
        val colorsFromWallpaper = if (array.getBoolean(R.styleable.ColorPickerPreference_colorsFromWallpaper, true)) {
            (if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
                ScreenUtils.getWallpaperBitmap(context)?.takeIf { !it.isRecycled }?.let { bitmap ->
                    try {
                        // Palette can throw IllegalArgumentException for an unusable bitmap; that
                        // case falls through to the WallpaperManager path like a missing bitmap.
                        Palette.Builder(bitmap).maximumColorCount(17).generate()
                    } catch (ignored: IllegalArgumentException) {
                        null
                    }?.let { palette ->
                        val swatches = Collections.unmodifiableList(palette.swatches).toMutableList()
                        // Most common colors come first, so the dominant wallpaper color leads the
                        // preset list.
                        swatches.sortByDescending { it.population }
                        IntArray(swatches.size).also { result ->
                            swatches.forEachIndexed { i, swatch -> result[i] = swatch.rgb }
                        }
                    }
                }
            } else null) ?: WallpaperManager.getInstance(context).getWallpaperColors(WallpaperManager.FLAG_SYSTEM)?.let { wallColors ->
                listOfNotNull(wallColors.primaryColor, wallColors.secondaryColor, wallColors.tertiaryColor).map { it.toArgb() }.toIntArray()
            } ?: intArrayOf()
        } else {
            intArrayOf()
        }
        colors = colorsFromWallpaper + context.resources.getIntArray(R.array.launcher_accent_colors)
        allowCustomArgb = array.getBoolean(R.styleable.ColorPickerPreference_allowCustomArgb, true)
        showAlpha = array.getBoolean(R.styleable.ColorPickerPreference_showAlphaSlider, false)
        // Color.WHITE is -1, so without a defaultColor attribute the default equals the value
        // onSetInitialValue reads as unset.
        setDefaultValue(array.getColor(R.styleable.ColorPickerPreference_defaultColor, -1))
        array.recycle()
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        // The preview ImageView is tinted with a color filter; an unset value shows as
        // transparent.
        super.onBindViewHolder(holder)
        (holder.findViewById(R.id.colorPreview) as ImageView).setColorFilter(currentValue ?: Color.TRANSPARENT)
    }

    override fun onClick() {
        // The stored color is offered first when it is not one of the preset colors
        val selectedColors = getCurrentValueInt().let { if (it != -1 && getCurrentValueInt() !in colors) intArrayOf(getCurrentValueInt()) else intArrayOf() }

        // Example: a stored 0xFF112233 that is not among the presets gives allColors =
        // [0xFF112233, ...colors], so the chooser can show it as selected.
        val allColors = selectedColors + colors
        val initialSelection = currentValue

        // callChangeListener lets a listener veto the pick, and an unchanged color skips the
        // write; notifyChanged makes the list rebind, refreshing the preview and summary.
        val colorSelectionListener: (MaterialDialog, Int) -> Unit = { _, selectedValue ->
            if (callChangeListener(selectedValue)) {
                if (currentValue == null || selectedValue != currentValue) {
                    currentValue = selectedValue
                    persistInt(selectedValue)
                    notifyChanged()
                }
            }
        }

        // Removes the key with a synchronous commit and clears currentValue; notifyChanged runs
        // even when there are no shared preferences.
        val resetClickListener: (MaterialDialog) -> Unit = {
            sharedPreferences?.let { preferences ->
                val editor = preferences.edit()
                currentValue = null
                editor.remove(key)
                editor.commit()
            }
            notifyChanged()
        }

        MaterialDialog(context).show {
            title(text = this@ColorPickerPreference.title.toString())
            // The pick is applied only on the positive button, not on each tap; the positive
            // button stays disabled until a color is picked.
            colorChooser(allColors, initialSelection = initialSelection, waitForPositiveButton = true,
                allowCustomArgb = allowCustomArgb, showAlphaSelector = showAlpha,
                changeActionButtonsColor = false, selection = colorSelectionListener)
            neutralButton(R.string.reset_icon, click = resetClickListener)
            positiveButton(R.string.dialog_done)
            negativeButton(android.R.string.cancel)
        }
    }

    /**
     * Example: 0xFF3366CC gives "FF3366CC"; without the alpha slider the first two hex digits are
     * cut, giving "#3366CC", while with it the summary is "#FF3366CC".
     */
    override fun getSummary(): CharSequence = currentValue?.let {
        "#" + Integer.toHexString(it).uppercase(Locale.ROOT).let { hex -> if (showAlpha || hex.length < 2) hex else hex.substring(2) }
    } ?: context.getString(R.string.summary_default)

    /**
     * A persisted white, whether picked or taken from the default, loads as null, so the summary
     * shows the default text.
     */
    override fun onSetInitialValue(defaultValue: Any?) {
        // -1 marks an unset color
        currentValue = getPersistedInt(defaultValue as? Int ?: Color.WHITE).let { if (it == Color.WHITE) null else it }
    }

    /**
     * Maps an unset value to -1 (Color.WHITE), which onClick treats as having no custom color to
     * prepend.
     */
    fun getCurrentValueInt() = currentValue ?: Color.WHITE
}
