package com.android.launcher3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import projekt.launcher.R;

/**
 * View binding of toolbar_layout.xml: a back button and a title.
 */
public final class ToolbarLayoutBinding {
    public final RelativeLayout root;
    public final View back;
    public final TextView title;

    private ToolbarLayoutBinding(RelativeLayout root) {
        this.root = root;
        // Either view is null if the layout lacks that id. Nothing checks for that here.
        this.back = root.findViewById(R.id.back);
        this.title = root.findViewById(R.id.title);
    }

    public static ToolbarLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // The layout's root must be a RelativeLayout. With attach true and a parent, inflate
        // returns the parent, so the cast applies to the parent.
        return new ToolbarLayoutBinding((RelativeLayout) inflater.inflate(R.layout.toolbar_layout, parent, attach));
    }
}
