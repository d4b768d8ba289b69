/*
 * Result provider that also reports how many results it holds.
 */
package com.android.launcher3;

public interface ResultSource<R> extends ResultProvider<R> {

    int getCount();
}
