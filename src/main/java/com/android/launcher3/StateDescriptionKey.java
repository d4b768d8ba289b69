/*
 * ViewProperty whose value is the view's state description, read with View.getStateDescription,
 * which needs API 30.
 */
package com.android.launcher3;

import android.view.View;

public class StateDescriptionKey extends ViewAccessibilityCompat.ViewProperty {

    public StateDescriptionKey(int viewId, Class type, int tag, int focusTag) {
        super(viewId, type, tag, focusTag);
    }

    @Override
    public Object getValue(View view) {
        return view.getStateDescription();
    }
}
