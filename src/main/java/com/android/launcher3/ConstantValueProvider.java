/*
 * A component factory whose create ignores the container and returns the object given at
 * construction, the same one every time.
 */
package com.android.launcher3;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class ConstantValueProvider implements ComponentFactory {
    public final Object value;

    public ConstantValueProvider(Object obj) {
        this.value = obj;
    }

    @Override
    public Object create(ComponentContainer providerArgs) {
        return this.value;
    }
}
