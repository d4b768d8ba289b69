/*
 * Interface for an action invoked with a scope, a request and a result continuation; BEGIN is
 * always 0.
 */
package com.android.launcher3;

public interface SuspendAction {

    Object invoke(Scope scope, Request request,
            ResultCallback<? super CallResult> continuation);

    int BEGIN = initBegin();

    static int initBegin() {
        return 0;
    }
}
