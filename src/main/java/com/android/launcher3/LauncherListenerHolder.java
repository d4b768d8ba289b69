package com.android.launcher3;

/**
 * Holds listeners of a model item; fields of this type are kept out of the stored JSON.
 */
public class LauncherListenerHolder {
}
