package com.android.launcher3;

import java.util.Arrays;
import java.util.List;

public class DependencyCycleException extends LauncherException {
    public final List<DependencyNode<?>> dependencies;

    public DependencyCycleException(List<DependencyNode<?>> list) {
        // The message lists the nodes in the order given, so the cycle can be traced from the
        // text.
        super(StringBuilderUtils.newStringBuilder("Dependency cycle detected: ").append(Arrays.toString(list.toArray())).toString());
        this.dependencies = list;
    }
}
