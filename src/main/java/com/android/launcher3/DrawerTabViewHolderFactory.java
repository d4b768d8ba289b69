package com.android.launcher3;

import android.view.View;

import projekt.launcher.fragments.layout.pages.DrawerTabFragment;

public final class DrawerTabViewHolderFactory extends ConstructorReference implements SingleArgFunction {
    public static final DrawerTabViewHolderFactory instance = new DrawerTabViewHolderFactory();

    public DrawerTabViewHolderFactory() {
        // Arity 1, the target class and the JVM constructor signature that takes one View.
        super(1, DrawerTabFragment.DrawerTabViewHolder.class, "<init>", "<init>(Landroid/view/View;)V", 0);
    }

    @Override
    public Object apply(Object object) {
        View view = (View) object;
        // A non-View argument fails the cast above, and a null view throws here before
        // construction.
        Intrinsics.checkNotNullParameter(view, "p0");
        return new DrawerTabFragment.DrawerTabViewHolder(view);
    }
}
