/*
 * Stateless ValueProvider whose get reads the value from ServiceRegistry's instance anew on each
 * call.
 */
package com.android.launcher3;

public final class SettingsValueSupplier implements ValueProvider {

    public static final ValueProvider INSTANCE = new SettingsValueSupplier();

    @Override
    public final Object get() {
        return ServiceRegistry.Companion.getInstance().getValue();
    }
}
