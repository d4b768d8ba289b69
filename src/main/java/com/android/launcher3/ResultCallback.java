package com.android.launcher3;

/**
 * Receives one result typed as a subtype of CompletableResult.
 */
public interface ResultCallback<R extends CompletableResult> {

    void onResult(R p0);
}
