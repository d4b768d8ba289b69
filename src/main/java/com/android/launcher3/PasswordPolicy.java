/*
 * Defines a launcher state from a caller-given id and three fixed values.
 */
package com.android.launcher3;

public class PasswordPolicy extends LauncherState {

    public PasswordPolicy(int id ) {
        super(id, 1, 250, 4);
    }
}
