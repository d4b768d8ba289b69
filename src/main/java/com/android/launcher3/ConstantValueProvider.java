package com.android.launcher3;

/**
 * Ignores the provider arguments and always returns the object given at construction.
 */
public final class ConstantValueProvider implements ValueProvider {
    public final Object value;

    public ConstantValueProvider(Object obj) {
        this.value = obj;
    }

    @Override
    public Object get(ProviderArgs providerArgs) {
        return this.value;
    }
}
