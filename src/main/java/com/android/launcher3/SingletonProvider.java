/*
 * Shared provider whose get delegates to what CommonUtils.memoize builds around a wrapped
 * SingletonValueFactory, and casts the result to SingletonValue.
 */
package com.android.launcher3;

public final class SingletonProvider implements InstanceProvider {
   public static final SingletonProvider INSTANCE = new SingletonProvider();
   public final InstanceProvider<SingletonValue> provider;

   public SingletonProvider() {
      SingletonValueFactory factory = new SingletonValueFactory();
      ProviderWrapper wrapper = new ProviderWrapper(factory);
      provider = CommonUtils.memoize(wrapper);
   }

   @Override
   public final Object get() {
      return (SingletonValue) provider.get();
   }
}
