/*
 * When the view it is attached to gains focus, moves focus on to the container's focus view.
 */
package com.android.launcher3;

import android.view.View;

import com.android.launcher3.allapps.AllAppsContainerView;

import java.util.Objects;

public final class ContainerFocusListener implements View.OnFocusChangeListener {

    public final AllAppsContainerView container;

    public ContainerFocusListener(AllAppsContainerView container) {
        this.container = container;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        AllAppsContainerView container = this.container;
        // Throws a NullPointerException if the listener was built with a null container.
        Objects.requireNonNull(container);
        // Losing focus, or a null focus view, does nothing.
        if (hasFocus && container.getFocusView() != null) {
            container.getFocusView().requestFocus();
        }
    }
}
