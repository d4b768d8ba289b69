/*
 * Firebase component factory that returns the object given at construction on every create call
 * and ignores the container.
 */
package com.android.launcher3;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class ConstantProvider implements ComponentFactory {
    public final Object constant;

    public ConstantProvider(Object value) {
        constant = value;
    }

    @Override
    public Object create(ComponentContainer registry) {
        return constant;
    }
}
