/*
 * Holds one mutable static reference to an InstanceHolder, null until assigned.
 */
package com.android.launcher3;

public class InstanceHolder {

    public static InstanceHolder instance;
}
