/*
 * Declares three matching modes: exact, inexact and automatic, with no behavior attached.
 */
package com.android.launcher3;

public enum MatchMode {
    EXACT, INEXACT, AUTOMATIC
}
