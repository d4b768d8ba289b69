/*
 * Each call to get reads the current time from ClockProvider's clock and casts it to int.
 */
package com.android.launcher3;

public final class LongToIntSupplier implements LongSupplier {
    public static final LongSupplier INSTANCE = new LongToIntSupplier();

    @Override
    public final Object get() {
        SharedValue<Long> sharedValue = TimeConstants.timeout;
        return (int) ClockProvider.clock.get().getTime();
    }
}
