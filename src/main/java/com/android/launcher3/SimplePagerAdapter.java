/*
 * Abstract base for supplying pager pages. Subclasses report the page count, create and remove the
 * page for a position in a container, and tell whether a view belongs to an object from
 * instantiateItem.
 */
package com.android.launcher3;

import android.database.DataSetObservable;
import android.view.View;
import android.view.ViewGroup;

public abstract class SimplePagerAdapter {

    public SimplePagerAdapter() {
        // The observable instance is not retained
        new DataSetObservable();
    }

    public abstract int getCount();

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public abstract boolean isViewFromObject(View view, Object object);
}
