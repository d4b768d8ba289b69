/*
 * Single-method factory that builds a Controller from a ControllerHost.
 */
package com.android.launcher3;

public interface ControllerFactory {
    Controller create(ControllerHost animationHost);
}
