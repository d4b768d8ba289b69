package com.android.launcher3;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.color.view.ColorCircleView;

import projekt.launcher.R;

/**
 * One cell of the colour grid: a colour circle (absent in the go-up and custom cells) and its icon.
 */
public final class ColorViewHolder extends RecyclerView.ViewHolder {
    public final ColorCircleView colorCircle;
    public final ImageView checkImage;
    public final ColorPickerAdapter adapter;

    public ColorViewHolder(View itemView, ColorPickerAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
        // This is null in the go-up and custom cells, which have no colour circle, so check it
        // before use.
        colorCircle = itemView.findViewById(R.id.color_view);
        checkImage = itemView.findViewById(R.id.icon);
    }
}
