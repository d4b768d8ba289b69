package com.android.launcher3;

import java.util.Set;

/**
 * Simple service registry {@link ServiceRegistry3} base class to handle nullable {@link ServiceProvider}s
 */
public abstract class ServiceRegistryBase implements ServiceRegistry3 {

    /**
     * {@inheritDoc}
     */
    @Override
    public <T> T get(Class<T> serviceClass) {
        // A missing provider yields null instead of an exception.
        ServiceProvider<T> serviceProvider = getProvider(serviceClass);
        return serviceProvider == null ? null : serviceProvider.get();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public <T> Set<T> getAll(Class<T> type) {
        // Unlike get, a missing multi-provider is not null-checked here.
        MultiProvider<T> multiProvider = getMultiProvider(type);
        return multiProvider.get();
    }
}
