/*
 * Holds direct references to the restore screen's views, built once from already-inflated views so
 * callers can reach them without lookups.
 */
package com.android.launcher3;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class RestoreActivityBinding {
    /**
     * Checkbox for restoring the home screen layout.
     */
    public final CheckBox homescreenCheckBox;
    public final ImageView iconView;
    /**
     * Progress indicator shown while a restore runs.
     */
    public final ProgressBar progressBar;
    /**
     * The outermost layout of the screen.
     */
    public final RelativeLayout rootLayout;
    /**
     * Checkbox for restoring settings.
     */
    public final CheckBox settingsCheckBox;
    /**
     * Checkbox for restoring the wallpaper.
     */
    public final CheckBox wallpaperCheckBox;
    /**
     * The apply control is a TextView, not a Button.
     */
    public final TextView applyButton;

    /**
     * The argument order must match each call site; swapping two CheckBox arguments compiles but
     * binds the wrong boxes.
     */
    public RestoreActivityBinding(RelativeLayout rootLayout, TextView applyButton, ProgressBar progressBar, LinearLayout buttons, CheckBox homescreenCheckBox, CheckBox settingsCheckBox, CheckBox wallpaperCheckBox, ImageView iconView) {
        this.rootLayout = rootLayout;
        this.applyButton = applyButton;
        this.progressBar = progressBar;
        this.homescreenCheckBox = homescreenCheckBox;
        this.settingsCheckBox = settingsCheckBox;
        this.wallpaperCheckBox = wallpaperCheckBox;
        this.iconView = iconView;
    }
}
