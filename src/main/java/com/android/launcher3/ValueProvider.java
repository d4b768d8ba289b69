/*
 * Supplies a ProvidedValue on demand; implementations decide its source.
 */
package com.android.launcher3;

public interface ValueProvider {

    ProvidedValue provideValue();
}
