package com.android.launcher3;

import android.view.View;
import android.widget.CheckBox;

/**
 * A click on a row clicks its check box.
 */
public final class CheckBoxClickListener implements View.OnClickListener {
    public final CheckBox checkBox;

    public CheckBoxClickListener(CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        // performClick toggles the box and runs its listener, just as a tap on the box would.
        checkBox.performClick();
    }
}
