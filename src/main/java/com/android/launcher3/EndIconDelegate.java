/*
 * Base for the behavior of a text input layout's end icon. The constructor keeps the layout, its
 * context and the end icon button found by id. Subclasses must implement setUp. By default the
 * other hooks do nothing, do not restore the icon, and accept every box background mode.
 */
package com.android.launcher3;

import com.google.android.material.R;

import android.content.Context;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

public abstract class EndIconDelegate {
    public TextInputLayout layout;
    public Context context;
    public CheckableImageButton endIconView;

    public EndIconDelegate(TextInputLayout endLayout) {
        this.layout = endLayout;
        this.context = endLayout.getContext();
        this.endIconView = endLayout.findViewById(R.id.text_input_end_icon);
    }

    public void onEndIconChanged(boolean isIconChecked) {
    }

    public boolean shouldRestoreEndIcon() {
        return false;
    }

    public boolean isBoxBackgroundModeSupported(int boxBackgroundMode) {
        return true;
    }

    public abstract void setUp();
}
