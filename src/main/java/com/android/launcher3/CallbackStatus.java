package com.android.launcher3;

/**
 * The status that a {@link LauncherCallback} is told of.
 */
public class CallbackStatus {
}
