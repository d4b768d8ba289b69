package com.android.launcher3;

/**
 * Makes the drawables that items show their icon bitmaps with; the class named by
 * drawable_factory_class replaces it.
 */
public class BaseIconProvider {
    public FastBitmapDrawable newIcon(ItemInfoWithIcon info) {
        FastBitmapDrawable drawable = new FastBitmapDrawable(info.iconBitmap, 0);
        // The disabled state is read once; a later change needs a new drawable.
        drawable.setIsDisabled(info.isDisabled());
        return drawable;
    }
}
