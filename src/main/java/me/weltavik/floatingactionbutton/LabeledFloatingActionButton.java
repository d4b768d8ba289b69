/*
 * A floating action button that reads a label from its styled XML attributes and passes the
 * label's text and its own visibility to a TextView held in its tag under the fab_label id.
 */
package me.weltavik.floatingactionbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import projekt.launcher.R;

public final class LabeledFloatingActionButton extends FloatingActionButton {
    public String label;
    public LabeledFloatingActionButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);

        final TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.LabeledFloatingActionButton, 0, 0);
        // label stays null when the attribute is unset.
        label = a.getString(R.styleable.LabeledFloatingActionButton_label);

        // The text is copied only if a TextView is already in this tag at construction; any other
        // tag value, or none, leaves it unset.
        Object tag = getTag(R.id.fab_label);
        if (tag instanceof TextView) ((TextView) tag).setText(label);
        a.recycle();
    }

    @Override
    public void setVisibility(int visibility) {
        Object tag = getTag(R.id.fab_label);
        // The tagged label is shown or hidden before the button itself, and only when the tag
        // holds a TextView.
        if (tag instanceof TextView) ((TextView) tag).setVisibility(visibility);
        super.setVisibility(visibility);
    }
}
