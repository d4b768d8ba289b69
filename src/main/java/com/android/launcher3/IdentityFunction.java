/*
 * A Kotlin one-argument property reference whose get returns its argument unchanged, so reading
 * the property through it yields the receiver itself.
 */
package com.android.launcher3;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.reflect.KDeclarationContainer;

public final class IdentityFunction extends PropertyReference1Impl {
    public IdentityFunction(KDeclarationContainer owner, String name, String description) {
        super(owner, name, description);
    }

    @Override
    public final Object get(Object input) {
        return input;
    }
}
