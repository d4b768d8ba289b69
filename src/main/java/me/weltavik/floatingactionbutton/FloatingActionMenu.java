package me.weltavik.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import projekt.launcher.R;

/**
 * A column of labelled buttons above a toggle button. Each {@link LabeledFloatingActionButton}
 * gets its label beside it, stored as its R.id.fab_label tag; the other child toggles the menu.
 * The labelled buttons show only while the menu is expanded.
 */
public final class FloatingActionMenu extends LinearLayout {
    public boolean expanded;

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Rows line up at the end edge, so buttons of different widths share one edge.
        setGravity(Gravity.END);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof LabeledFloatingActionButton) {
                LabeledFloatingActionButton button = (LabeledFloatingActionButton) child;
                // The row replaces the button at the same index, so the child count is unchanged
                // and i++ moves on to the next original child.
                removeViewAt(i);
                LinearLayout row = new LinearLayout(getContext());
                row.setGravity(Gravity.CENTER_VERTICAL);
                TextView label = new TextView(getContext());
                label.setText(button.label);
                label.setPadding(0, 0, 24, 0);
                row.addView(label);
                row.addView(button);
                addView(row, i);
                // The label is kept as the button's tag so the label can be reached from the
                // button.
                button.setTag(R.id.fab_label, label);
                // The buttons start hidden, matching expanded false.
                button.setVisibility(GONE);
            } else {
                // Any other child, such as the main button, toggles the menu.
                child.setOnClickListener(v -> toggle());
            }
        }
    }

    public void collapse() {
        setExpanded(false);
    }

    public void toggle() {
        setExpanded(!expanded);
    }

    private void setExpanded(boolean expanded) {
        this.expanded = expanded;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof LinearLayout) {
                ((LinearLayout) child).getChildAt(1).setVisibility(expanded ? VISIBLE : GONE);
            }
        }
    }
}
