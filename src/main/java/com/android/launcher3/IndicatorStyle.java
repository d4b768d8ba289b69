/*
 * Lists the two indicator styles, DOT and TEXT.
 */
package com.android.launcher3;

public enum IndicatorStyle {
    DOT,
    TEXT
}
