package projekt.launcher.preferences

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.preference.Preference
import androidx.viewpager.widget.ViewPager
import com.afollestad.viewpagerdots.DotsIndicator
import com.android.launcher3.ArgbSeekListener
import com.android.launcher3.ChooserPageSelection
import com.android.launcher3.ColorChooserPagerAdapter
import com.android.launcher3.ColorPositiveAction
import com.android.launcher3.CustomArgbViews
import com.android.launcher3.DialogButtonType
import com.android.launcher3.LauncherDialog
import com.android.launcher3.PageSelectedListener
import com.android.launcher3.PreferenceItemHolder
import com.android.launcher3.PreviewHexListener
import com.android.launcher3.Styleables
import com.android.launcher3.SwatchComparator
import com.android.launcher3.TypedArrayHelper
import com.android.launcher3.WallpaperHelper
import com.android.launcher3.WallpaperManagerCompat
import com.android.launcher3.WallpaperPalette
import com.android.launcher3.customView
import com.android.launcher3.getActionButton
import com.android.launcher3.isVisibleView
import com.android.launcher3.populateText
import com.android.launcher3.refreshArgbPage
import com.android.launcher3.removeTopMargin
import com.android.launcher3.setActionButtonEnabled
import com.android.launcher3.setViewHeight
import com.android.launcher3.setupColorGrid
import com.android.launcher3.tintSeekBar
import projekt.launcher.R
import java.util.Collections
import java.util.Locale

class ColorPickerPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = TypedArrayHelper.getAttr(context, R.attr.preferenceStyle, android.R.attr.preferenceStyle),
    defStyleRes: Int = 0,
) : Preference(context, attrs, defStyleAttr, defStyleRes) {

    val colors: IntArray
    val allowCustomArgb: Boolean
    val showAlpha: Boolean
    var currentValue: Int? = null

    init {
        layoutResource = R.layout.color_preview_widget
        isPersistent = true

        val array = context.obtainStyledAttributes(attrs, Styleables.ColorPickerPreference, defStyleAttr, defStyleRes)
        // Wallpaper colors are gathered only when attribute 0 is true (the default); otherwise
        // only the accent colors from resources are offered.
        val colorsFromWallpaper = if (array.getBoolean(0, true)) {
            (if (WallpaperHelper.isSupported()) {
                // A recycled bitmap cannot be read, so it is skipped and the platform wallpaper
                // colors are used instead.
                WallpaperHelper.getBitmap(context)?.takeIf { !it.isRecycled }?.let { bitmap ->
                    try {
                        WallpaperPalette.Builder(bitmap).apply { maxColors = 17 }.generate()
                    } catch (ignored: IllegalArgumentException) {
                        null
                    }?.let { palette ->
                        val swatches = Collections.unmodifiableList(palette.swatches).toMutableList()
                        swatches.sortWith(SwatchComparator())
                        IntArray(swatches.size).also { result ->
                            swatches.forEachIndexed { i, swatch -> result[i] = swatch.rgb }
                        }
                    }
                }
            } else null) ?: WallpaperManagerCompat.getInstance(context).getWallpaperColors(1)?.let { wallColors ->
                intArrayOf(wallColors.primaryColor, wallColors.secondaryColor, wallColors.tertiaryColor)
            } ?: intArrayOf()
        } else {
            intArrayOf()
        }
        // Wallpaper-derived colors come before the fixed accent colors in the grid.
        colors = colorsFromWallpaper + context.resources.getIntArray(R.array.launcher_accent_colors)
        allowCustomArgb = array.getBoolean(2, true)
        showAlpha = array.getBoolean(1, false)
        // The default of -1 equals Color.WHITE, which is read back as "no color chosen".
        setDefaultValue(array.getColor(3, -1))
        array.recycle()
    }

    override fun onBindViewHolder(holder: PreferenceItemHolder) {
        super.onBindViewHolder(holder)
        (holder.findViewById(R.id.colorPreview) as ImageView).setColorFilter(currentValue ?: Color.TRANSPARENT)
    }

    override fun onClick() {
        // The stored color is offered first when it is not one of the preset colors
        val selectedColors = getCurrentValueInt().let { if (it != -1 && getCurrentValueInt() !in colors) intArrayOf(getCurrentValueInt()) else intArrayOf() }

        val dialog = LauncherDialog(context)
        populateText(dialog, dialog.dialogLayout.titleLayout.titleView, null, title.toString(),
            typeface = dialog.titleFont, textColor = R.attr.md_color_title)

        // The stored custom color, if any, comes first so it shows at the start of the grid.
        val allColors = selectedColors + colors
        val initialSelection = currentValue

        val colorSelectionListener: (LauncherDialog, Int) -> Unit = { _, selectedValue ->
            if (callChangeListener(selectedValue)) {
                if (currentValue == null || selectedValue != currentValue) {
                    currentValue = selectedValue
                    persistInt(selectedValue)
                    notifyChanged()
                }
            }
        }

        // The pick is applied only on the positive button, not on each tap.
        dialog.config["color_wait_for_positive"] = true
        dialog.config["color_custom_argb"] = allowCustomArgb
        dialog.config["color_show_alpha"] = showAlpha
        dialog.config["color_change_action_button_color"] = false

        if (!allowCustomArgb) {
            customView(dialog, R.layout.md_color_chooser_base_grid)
            setupColorGrid(dialog, allColors, null, initialSelection, true, colorSelectionListener, allowCustomArgb)
        } else {
            customView(dialog, R.layout.md_color_chooser_base_pager, noVerticalPadding = true)
            val pager = dialog.findViewById<ViewPager>(R.id.colorChooserPager)
            pager.adapter = ColorChooserPagerAdapter()
            pager.addOnPageChangeListener(PageSelectedListener(ChooserPageSelection(dialog, allowCustomArgb)))
            dialog.findViewById<DotsIndicator>(R.id.colorChooserPagerDots)?.let { indicator ->
                indicator.attachViewPager(pager)
                val dotTint = dialog.windowContext.theme
                    .obtainStyledAttributes(intArrayOf(android.R.attr.textColorPrimary)).let { attrArray ->
                        try {
                            // The typed array is recycled even if reading the color throws.
                            attrArray.getColor(0, 0)
                        } finally {
                            attrArray.recycle()
                        }
                    }
                indicator.setDotTint(dotTint)
            }

            setupColorGrid(dialog, allColors, null, initialSelection, true, colorSelectionListener, allowCustomArgb)

            CustomArgbViews(dialog).apply {
                val secondaryTextColor = this.dialog.windowContext.theme
                    .obtainStyledAttributes(intArrayOf(android.R.attr.textColorSecondary)).let { attrArray ->
                        try {
                            attrArray.getColor(0, 0)
                        } finally {
                            attrArray.recycle()
                        }
                    }
                tintSeekBar(seekA, secondaryTextColor)
                tintSeekBar(seekR, Color.RED)
                tintSeekBar(seekG, Color.GREEN)
                tintSeekBar(seekB, Color.BLUE)
                dialog.config["color_custom_page_view_set"] = this
                // With a stored color the sliders start at its channels; otherwise alpha starts
                // fully opaque at 255.
                if (initialSelection != null) {
                    setColor(initialSelection)
                } else {
                    seekA.updateProgress(255)
                    alphaValue.text = 255.toString()
                }

                val isLandscape = dialog.context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                if (!showAlpha) {
                    // Without alpha the alpha row is collapsed to zero height rather than removed,
                    // so its views stay in the layout.
                    listOf(alphaLabel, seekA, alphaValue).forEach { setViewHeight(it, 0) }
                    if (!isLandscape) {
                        // In portrait the red row is anchored under the preview so no gap is left
                        // where the alpha row was.
                        val params = redLabel.layoutParams as RelativeLayout.LayoutParams
                        params.addRule(RelativeLayout.BELOW, R.id.preview_frame)
                        redLabel.layoutParams = params
                    }
                }
                // In landscape the top margin is dropped from whichever row is now first.
                if (isLandscape) removeTopMargin(if (!showAlpha) redLabel else alphaLabel)
                previewFrame.onHexChanged = PreviewHexListener(dialog, this, initialSelection, colorSelectionListener)

                // The index passed to each listener follows this order: 0 alpha, 1 red, 2 green, 3
                // blue.
                sequenceOf(seekA, seekR, seekG, seekB).forEachIndexed { i, seekBar ->
                    seekBar.observe(listener = ArgbSeekListener(i, dialog, initialSelection, colorSelectionListener))
                }

                refreshArgbPage(dialog, initialSelection != null, colorSelectionListener)
            }
        }

        // The positive button stays disabled until a color is picked.
        setActionButtonEnabled(dialog, DialogButtonType.POSITIVE, false)

        dialog.positiveButton(click = ColorPositiveAction(dialog, allowCustomArgb, colorSelectionListener))

        val resetClickListener: (LauncherDialog) -> Unit = {
            sharedPreferences?.let { preferences ->
                val editor = preferences.edit()
                // Reset removes the key so the next read falls back to the default, and clears the
                // in-memory value to match.
                currentValue = null
                editor.remove(key)
                // commit writes synchronously, so the removal is stored before notifyChanged
                // rebinds the view.
                editor.commit()
            }
            notifyChanged()
        }
        dialog.neutralListeners.add(resetClickListener)

        getActionButton(dialog, DialogButtonType.NEUTRAL).apply {
            val resetText: Int? = R.string.reset_icon
            if (resetText != null || !isVisibleView(this)) {
                populateText(dialog, this, resetText, null, typeface = dialog.buttonFont)
            }
        }

        dialog.positiveButton(R.string.dialog_done)

        getActionButton(dialog, DialogButtonType.NEGATIVE).apply {
            val cancelText: Int? = android.R.string.cancel
            if (cancelText != null || !isVisibleView(this)) {
                populateText(dialog, this, cancelText, null, android.R.string.cancel, dialog.buttonFont)
            }
        }

        dialog.show()
    }

    /**
     * Hex is uppercase with Locale.ROOT so it does not vary with the device language. Without
     * alpha the first two hex digits are dropped: 0xFF3366CC gives "FF3366CC", shown as "#3366CC".
     */
    override fun getSummary(): CharSequence = currentValue?.let {
        "#" + Integer.toHexString(it).uppercase(Locale.ROOT).let { hex -> if (showAlpha || hex.length < 2) hex else hex.substring(2) }
    } ?: context.getString(R.string.summary_default)

    override fun onSetInitialValue(defaultValue: Any?) {
        // -1 marks an unset color
        currentValue = getPersistedInt(defaultValue as? Int ?: Color.WHITE).let { if (it == Color.WHITE) null else it }
    }

    /**
     * Null maps back to Color.WHITE, the same value used to mark an unset color.
     */
    fun getCurrentValueInt() = currentValue ?: Color.WHITE
}
