/*
 * The constructor accepts its arguments but stores none of them.
 */
package com.android.launcher3;

public class LayoutSpec {

    public LayoutSpec(int i, float f, float f2) {
    }
}
