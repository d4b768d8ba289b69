/*
 * Checks password bytes against a size limit. The bounded transform returns the same array when it
 * fits and throws when it doesn't. The max-length variant only fixes that limit when it is
 * constructed.
 */
package com.android.launcher3;

/**
 * Transforms password bytes.
 */
public interface PasswordTransform {
    byte[] transform(byte[] password);

    final class MaxLengthPasswordTransform extends BoundedPasswordTransform {
        public MaxLengthPasswordTransform(int maxBytes) {
            super(maxBytes);
        }
    }

    abstract class BoundedPasswordTransform implements PasswordTransform {
        public final int maxBytes;

        public BoundedPasswordTransform(int maxBytes) {
            this.maxBytes = maxBytes;
        }

        @Override
        public byte[] transform(byte[] data) {
            // The check uses >= to leave room for the null terminator. With maxBytes 16, a 15-byte
            // input passes and a 16-byte input throws.
            if (data.length >= maxBytes) {
                throw new IllegalArgumentException(
                        "password must not be longer than " + maxBytes +
                                " bytes plus null terminator encoded in utf-8, was " + data.length);
            }
            return data;
        }
    }
}
