package com.android.launcher3;

public final class SettingsValueSupplier implements ValueProvider {

    public static final ValueProvider INSTANCE = new SettingsValueSupplier();

    @Override
    public final Object get() {
        Preference2<Long> key = PreferenceKeys.longKey;
        // The key is fetched but not used; the value comes only from the service registry
        // instance.
        return ServiceRegistry.Companion.getInstance().getValue();
    }
}
