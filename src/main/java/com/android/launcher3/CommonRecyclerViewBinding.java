package com.android.launcher3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import projekt.launcher.R;

/**
 * View binding of common_recycler_view.xml: a list and its loading spinner.
 */
public final class CommonRecyclerViewBinding {
    public final RelativeLayout root;
    public final RecyclerView recyclerView;
    public final View loading;

    private CommonRecyclerViewBinding(RelativeLayout root) {
        this.root = root;
        // findViewById returns null when the layout lacks the id.
        this.recyclerView = root.findViewById(R.id.recycler_view);
        this.loading = root.findViewById(R.id.loading);
    }

    public RelativeLayout getRoot() {
        return root;
    }

    public static CommonRecyclerViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // The layout's root must be a RelativeLayout, or this cast throws ClassCastException.
        return new CommonRecyclerViewBinding((RelativeLayout) inflater.inflate(R.layout.common_recycler_view, parent, attach));
    }
}
