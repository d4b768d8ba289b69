package com.android.launcher3;

/**
 * The result that a {@link LauncherCallback} is told of.
 */
public class CallbackResult {
}
