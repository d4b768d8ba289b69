package com.android.launcher3;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * View binding of backup_activity.xml.
 */
public final class ActivityBackupBinding {
    /**
     * The other views live inside root and come from the caller as given; none is checked for null
     * here.
     */
    public final RelativeLayout root;
    public final TextView applyButton;
    public final ProgressBar progressBar;
    public final LinearLayout bottomSheet;
    public final CheckBox checkboxHomescreen;
    public final CheckBox checkboxSettings;
    public final CheckBox checkboxWallpaper;
    public final ImageView previewImage;
    public final EditText title;

    /**
     * The parameter order matches the fields; swapping two of the CheckBox arguments still
     * compiles but wires the wrong boxes.
     */
    public ActivityBackupBinding(RelativeLayout root, TextView applyButton, ProgressBar progressBar,
            LinearLayout bottomSheet, CheckBox checkboxHomescreen, CheckBox checkboxSettings,
            CheckBox checkboxWallpaper, ImageView previewImage, EditText title) {
        this.root = root;
        this.applyButton = applyButton;
        this.progressBar = progressBar;
        this.bottomSheet = bottomSheet;
        this.checkboxHomescreen = checkboxHomescreen;
        this.checkboxSettings = checkboxSettings;
        this.checkboxWallpaper = checkboxWallpaper;
        this.previewImage = previewImage;
        this.title = title;
    }
}
