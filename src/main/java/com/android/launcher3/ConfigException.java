/*
 * Exception carrying only a message, passed to DependencyException's constructor.
 */
package com.android.launcher3;

import com.google.firebase.components.DependencyException;

public class ConfigException extends DependencyException {
    public ConfigException(String format) {
        super(format);
    }
}
