/*
 * Marker interface that extends ServiceContract and adds no members.
 */
package com.android.launcher3;

public interface LauncherServiceContract extends ServiceContract {
}
