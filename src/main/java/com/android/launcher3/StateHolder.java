/*
 * Holds an ObservableState and, on refresh, invalidates that state's owner.
 */
package com.android.launcher3;

public class StateHolder {
    public final ObservableState<?> source;

    public StateHolder(ObservableState<?> source) {
        this.source = source;
    }

    public void refresh() {
        this.source.owner.invalidate();
    }
}
