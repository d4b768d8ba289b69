package com.android.launcher3;

public final class ConstantProvider implements ServiceFactory {
    public final Object constant;

    public ConstantProvider(Object value) {
        constant = value;
    }

    /**
     * Ignores the registry and returns the same object on every call.
     */
    @Override
    public Object get(ServiceRegistry registry) {
        return constant;
    }
}
