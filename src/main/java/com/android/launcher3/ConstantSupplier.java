/*
 * Supplies the fixed value 4, boxed as an Integer, from a singleton created lazily through Holder.
 */
package com.android.launcher3;

import java.util.List;

public final class ConstantSupplier implements ValueSupplier {

    public static final class Holder {
        /**
         * Holder defers creating the instance until Holder is first accessed.
         */
        public static final ConstantSupplier instance = new ConstantSupplier();
    }

    @Override
    public Object get() {
        List<FlagRegistry.Flag> list = FlagRegistry.flags;
        return 4;
    }
}
