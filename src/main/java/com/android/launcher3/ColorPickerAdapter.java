/*
 * Drives a RecyclerView grid of color swatches for a MaterialDialog color chooser and tracks which
 * swatch is chosen. setSelectedColor maps a color value to indices by searching the top-level
 * colors and then each sub-color row, and it sets the mode. getItemCount, getItemViewType and
 * onBindViewHolder all read the same selectedIndex, selectedSubIndex and inSubColorsMode to lay
 * out and mark the grid. updatePreview turns the current selection into a color, reports it to
 * onSelected when no action buttons are visible, and pushes it to the dialog and its ARGB page.
 */
package com.android.launcher3;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.color.DialogColorChooserExtKt;
import com.afollestad.materialdialogs.utils.ColorsKt;
import com.afollestad.materialdialogs.utils.MDUtil;

import com.afollestad.materialdialogs.color.view.PreviewFrameView;
import com.afollestad.materialdialogs.internal.button.DialogActionButtonLayout;

import projekt.launcher.R;

/**
 * Grid with two modes: top-level colors, with an optional trailing custom item when showCustomItem
 * is set, or the sub-colors of selectedIndex with a go-up item at position 0.
 */
public final class ColorPickerAdapter extends RecyclerView.Adapter<ColorViewHolder> {

    /**
     * Top-level position of the chosen color, or the subColors row that holds it in sub-color
     * mode; -1 means nothing is chosen.
     */
    public int selectedIndex;
    /**
     * Adapter position of the chosen sub-color, which is its array index plus one; -1 means none.
     */
    public int selectedSubIndex;
    /**
     * When true, the grid shows the row subColors[selectedIndex] instead of colors.
     */
    public boolean inSubColorsMode;

    public final MaterialDialog dialog;
    public final boolean showCustomItem;
    public final int goUpIcon;
    public final int customIcon;
    public final int[] colors;
    public final int[][] subColors;
    /**
     * Holds the constructor's initialIndex argument, which setSelectedColor treats as a color
     * value, not as a position.
     */
    public final Integer initialColor;
    /**
     * May be null, in which case updatePreview reports nothing.
     */
    public final Function2<MaterialDialog, Integer, Unit> onSelected;
    public final boolean useActionButtons;

    public ColorPickerAdapter(MaterialDialog dialog, int[] colors, int[][] subColors,
                              Integer initialIndex, boolean useActionButtons, Function2<? super MaterialDialog, ? super Integer, Unit> onSelected,
                              boolean showCustomItem) {
        Intrinsics.checkParameterIsNotNull(dialog, "dialog");
        Intrinsics.checkParameterIsNotNull(colors, "colors");
        this.dialog = dialog;
        this.colors = colors;
        this.subColors = subColors;
        this.initialColor = initialIndex;
        this.useActionButtons = useActionButtons;
        this.onSelected = (Function2<MaterialDialog, Integer, Unit>) onSelected;
        this.showCustomItem = showCustomItem;
        // Icon variants are picked to contrast with the theme's primary text color
        MDUtil colorHelper = MDUtil.INSTANCE;
        Integer textColorAttr = android.R.attr.textColorPrimary;
        goUpIcon = colorHelper.isColorDark(colorHelper.resolveColor(dialog.getWindowContext(), null, textColorAttr, null), 0.5) ? R.drawable.icon_back_black : R.drawable.icon_back_white;
        customIcon = colorHelper.isColorDark(colorHelper.resolveColor(dialog.getWindowContext(), null, textColorAttr, null), 0.5) ? R.drawable.icon_custom_black : R.drawable.icon_custom_white;
        // -1 marks no selection; setSelectedColor may overwrite both values right after.
        selectedIndex = -1;
        selectedSubIndex = -1;
        if (initialIndex != null) {
            setSelectedColor(initialIndex);
        }
    }

    public final void updatePreview() {
        final Integer it = getSelectedColor();
        // When nothing is selected, color 0 is reported and previewed.
        int color = it == null ? 0 : it;
        boolean hasActionButtons = false;
        // When useActionButtons is false, hasActionButtons stays false and every update reports
        // the color at once. Otherwise onSelected is skipped whenever at least one button is
        // visible.
        if (useActionButtons) {
            DialogActionButtonLayout buttonsLayout = dialog.getView().getButtonsLayout();
            hasActionButtons = buttonsLayout != null && buttonsLayout.getVisibleButtons().length != 0;
        }
        if (!hasActionButtons && onSelected != null) {
            onSelected.invoke(dialog, color);
        }
        DialogColorChooserExtKt.setArgbColor(dialog, color);
        // Keep the custom ARGB page in sync with the selected color
        View customPage = dialog.findViewById(R.id.colorArgbPage);
        if (customPage != null) {
            ((PreviewFrameView) customPage.findViewById(R.id.preview_frame)).setColor(color);
            ((SeekBar) customPage.findViewById(R.id.alpha_seeker)).setProgress(Color.alpha(color));
            ((SeekBar) customPage.findViewById(R.id.red_seeker)).setProgress(Color.red(color));
            ((SeekBar) customPage.findViewById(R.id.green_seeker)).setProgress(Color.green(color));
            ((SeekBar) customPage.findViewById(R.id.blue_seeker)).setProgress(Color.blue(color));
        }
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int index) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // Position 0 in sub-color mode is the go-up item. When the custom item is enabled, the
        // last position in top-level mode is the custom item. Both of these only get an icon.
        if (inSubColorsMode && index == 0) {
            holder.checkImage.setImageResource(goUpIcon);
        } else if (showCustomItem && !inSubColorsMode && index == getItemCount() - 1) {
            holder.checkImage.setImageResource(customIcon);
        } else {
            // Sub-color positions are one past their array index because of the go-up item, e.g.
            // position 3 reads subColors[selectedIndex][2].
            int colorAtIndex = !inSubColorsMode ?
                    colors[index] :
                    subColors[selectedIndex][index - 1];
            if (holder.colorCircle != null) {
                holder.colorCircle.setColor(colorAtIndex);
            }
            if (holder.colorCircle != null) {
                Context context = holder.itemView.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "holder.itemView.context");
                // The swatch border takes the theme's primary text color. The TypedArray is
                // recycled even if reading the color throws.
                TypedArray array = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
                int borderColor;
                try {
                    borderColor = array.getColor(0, 0);
                } finally {
                    array.recycle();
                }
                holder.colorCircle.setBorder(borderColor);
            }
            // Perceived luminance with weights 0.299/0.587/0.114 picks a checkmark that contrasts
            // with the swatch. For pure red, lum is 255*0.299/255 = 0.299, so darkness is 0.701
            // and the white checkmark is used.
            if (colorAtIndex != 0) {
                double r = Color.red(colorAtIndex) * 0.299;
                double g = Color.green(colorAtIndex) * 0.587;
                double b = Color.blue(colorAtIndex) * 0.114;
                double lum = (r + g + b) / 255;
                double darkness = 1 - lum;
                holder.checkImage.setImageResource(darkness >= 0.5 ? R.drawable.icon_checkmark_white : R.drawable.icon_checkmark_black);
            } else {
                // Color 0 skips the luminance step and gets the black checkmark.
                holder.checkImage.setImageResource(R.drawable.icon_checkmark_black);
            }
            ImageView checkImage = holder.checkImage;
            // selectedSubIndex already includes the go-up offset, so it compares directly with the
            // position.
            boolean visible = !inSubColorsMode ? index == selectedIndex : index == selectedSubIndex;
            Intrinsics.checkParameterIsNotNull(checkImage, "$this$setVisibleOrGone");
            checkImage.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // Type 1, the go-up or custom item, gets its own layout; every other position gets the
        // swatch layout.
        int layout = viewType == 1 ? R.layout.md_color_grid_item_go_up : R.layout.md_color_grid_item;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        // itemSelector
        Context context = dialog.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        Drawable selector;
        TypedArray array = context.getTheme().obtainStyledAttributes(new int[]{R.attr.md_item_selector});
        try {
            selector = array.getDrawable(0);
        } finally {
            array.recycle();
        }
        // The theme's item selector keeps its own ripple color unless md_ripple_color resolves to
        // a nonzero value.
        if (selector instanceof RippleDrawable) {
            int rippleColor = ColorsKt.resolveColor(dialog, null, R.attr.md_ripple_color, null);
            if (rippleColor != 0) {
                ((RippleDrawable) selector).setColor(ColorStateList.valueOf(rippleColor));
            }
        }
        view.setBackground(selector);
        return new ColorViewHolder(view, this);
    }

    public final Integer getSelectedColor() {
        if (selectedIndex > -1) {
            // selectedSubIndex is a position, so one is subtracted to index the row, e.g.
            // selectedSubIndex 3 returns subColors[selectedIndex][2].
            return selectedSubIndex > -1 && subColors != null ?
                    subColors[selectedIndex][selectedSubIndex - 1] :
                    colors[selectedIndex];
        }
        return null;
    }

    public final void setSelectedColor(int color) {
        int index = -1;
        // Finds the first equal top-level color, or leaves -1 if there is none.
        for (int i = 0, length = colors.length; i < length; i++) {
            if (colors[i] == color) {
                index = i;
                break;
            }
        }
        selectedIndex = index;
        if (subColors != null) {
            // Each row resets selectedSubIndex and inSubColorsMode. If no row holds the color, the
            // result is top-level mode with the top-level match kept. The first row that holds it
            // wins, and its row number replaces selectedIndex. With null subColors, the mode is
            // left as it was.
            for (int i = 0, length = subColors.length; i < length; i++) {
                int subIndex = -1;
                for (int i2 = 0, length2 = subColors[i].length; i2 < length2; i2++) {
                    if (subColors[i][i2] == color) {
                        subIndex = i2;
                        break;
                    }
                }
                selectedSubIndex = subIndex;
                inSubColorsMode = subIndex != -1;
                if (inSubColorsMode) {
                    // Sub-color positions are shifted by one for the go-up item
                    selectedSubIndex = subIndex + 1;
                    selectedIndex = i;
                    break;
                }
            }
        }
        // Count, view types and positions all depend on the mode, so the whole data set is
        // refreshed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (inSubColorsMode && position == 0) {
            return 1;
        }
        if (showCustomItem && !inSubColorsMode && position == getItemCount() - 1) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // Example: 5 colors with the custom item give 6 positions, with the custom item at 5. A
        // sub-row of 4 colors gives 5 positions, with go-up at 0.
        return inSubColorsMode ?
            subColors[selectedIndex].length + 1 :
            colors.length + (showCustomItem ? 1 : 0);
    }
}
