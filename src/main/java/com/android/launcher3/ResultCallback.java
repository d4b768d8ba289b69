/*
 * Callback that receives one Result-typed value through onResult.
 */
package com.android.launcher3;

import com.google.android.gms.common.api.Result;

public interface ResultCallback<R extends Result> {

    void onResult(R p0);
}
