/*
 * Pairs a reflected Method with its arguments for display; args is an unmodifiable view, so later
 * changes to the passed list still show through.
 */
package com.android.launcher3;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

public final class MethodCallInfo {
    public final Method method;
    public final List<?> args;

    public MethodCallInfo(Method method, List<?> args) {
        super();
        this.method = method;
        this.args = Collections.unmodifiableList(args);
    }

    @Override
    public String toString() {
        return String.format("%s.%s() %s", this.method.getDeclaringClass().getName(), this.method.getName(), this.args);
    }
}
