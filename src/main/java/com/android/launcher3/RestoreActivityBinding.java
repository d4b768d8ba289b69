package com.android.launcher3;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class RestoreActivityBinding {
    public final CheckBox checkBox;
    public final ImageView iconView;
    public final ProgressBar progressBar;
    public final RelativeLayout rootLayout;
    public final CheckBox secondCheckBox;
    public final CheckBox thirdCheckBox;
    public final TextView titleView;

    /**
     * The buttons layout is accepted but not stored, so callers cannot reach it through this
     * binding.
     */
    public RestoreActivityBinding(RelativeLayout rootLayout, TextView titleView, ProgressBar progressBar, LinearLayout buttons, CheckBox checkBox, CheckBox secondCheckBox, CheckBox thirdCheckBox, ImageView iconView) {
        this.rootLayout = rootLayout;
        this.titleView = titleView;
        this.progressBar = progressBar;
        this.checkBox = checkBox;
        this.secondCheckBox = secondCheckBox;
        this.thirdCheckBox = thirdCheckBox;
        this.iconView = iconView;
    }
}
