/*
 * BaseInstance built with a null argument; INSTANCE holds a shared one.
 */
package com.android.launcher3;

public final class EmptyInstance extends BaseInstance {
    public static final EmptyInstance INSTANCE = new EmptyInstance();

    public EmptyInstance() {
        super(null);
    }
}
