/*
 * Lets lookups of services with no registered provider return null instead of failing.
 */
package com.android.launcher3;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.inject.Provider;

import java.util.Set;

/**
 * Simple service registry {@link ComponentContainer} base class to handle nullable {@link Provider}s
 */
public abstract class ServiceRegistryBase implements ComponentContainer {

    /**
     * {@inheritDoc}
     */
    @Override
    public <T> T get(Class<T> serviceClass) {
        // A null provider yields null rather than an exception.
        Provider<T> serviceProvider = getProvider(serviceClass);
        return serviceProvider == null ? null : serviceProvider.get();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public <T> Set<T> setOf(Class<T> type) {
        // Unlike get, this assumes setOfProvider never returns null.
        Provider<Set<T>> multiProvider = setOfProvider(type);
        return multiProvider.get();
    }
}
