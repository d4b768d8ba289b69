/*
 * A dependency exception that carries the list of components forming a detected cycle.
 */
package com.android.launcher3;

import com.google.firebase.components.Component;
import com.google.firebase.components.DependencyException;

import java.util.Arrays;
import java.util.List;

public class DependencyCycleException extends DependencyException {
    public final List<Component<?>> dependencies;

    public DependencyCycleException(List<Component<?>> list) {
        // The message lists the components via Arrays.toString, e.g. "Dependency cycle detected:
        // [A, B, A]".
        super(new StringBuilder("Dependency cycle detected: ").append(Arrays.toString(list.toArray())).toString());
        // The list is kept as given, so later changes to it show through this field.
        this.dependencies = list;
    }
}
