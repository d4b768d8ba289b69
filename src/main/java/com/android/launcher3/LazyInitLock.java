package com.android.launcher3;

import java.nio.charset.Charset;

public final class LazyInitLock {

    public static final Object LOCK;

    static {
        // Looks up the standard charsets once when the class loads.
        Charset.forName("UTF-8");
        Charset.forName("ISO-8859-1");
        // LOCK is assigned only after both charset lookups have run.
        LOCK = new Object();
    }
}
