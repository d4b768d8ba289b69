package com.android.launcher3;

import kotlin.random.Random;

/**
 * Base {@link Random} that draws all values from the {@link java.util.Random}
 * returned by {@link #random()}.
 */
public abstract class RandomBase extends Random {

    @Override
    public int nextInt() {
        return random().nextInt();
    }

    @Override
    public int nextBits(int bits) {
        // Keeps the top bits of a random int; bits of 0 yields 0, e.g. bits 4 gives 0 to 15.
        return random().nextInt() >>> 32 - bits & -bits >> 31;
    }

    public abstract java.util.Random random();
}
