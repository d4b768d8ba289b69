/*
 * Builds a DrawerTabFragment.DrawerTabViewHolder from a view and exposes that as a Kotlin
 * Function1, so it can be passed wherever a view-to-holder factory is expected.
 */
package com.android.launcher3;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import projekt.launcher.fragments.layout.pages.DrawerTabFragment;

public final class DrawerTabViewHolderFactory implements Function1<View, DrawerTabFragment.DrawerTabViewHolder> {
    /**
     * Holds no state, so this one shared instance serves every caller.
     */
    public static final DrawerTabViewHolderFactory instance = new DrawerTabViewHolderFactory();

    @Override
    public DrawerTabFragment.DrawerTabViewHolder invoke(View view) {
        // A null view throws here before construction.
        Intrinsics.checkNotNullParameter(view, "p0");
        return new DrawerTabFragment.DrawerTabViewHolder(view);
    }
}
