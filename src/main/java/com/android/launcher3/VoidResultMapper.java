package com.android.launcher3;

public class VoidResultMapper implements TaskContinuation<Void, Boolean> {

    /**
     * The source argument is ignored.
     */
    public VoidResultMapper(ResultSource source) {

    }

    @Override
    public Task<Boolean> apply(Void unused) {
        return CommonUtils.forResult(Boolean.TRUE);
    }
}
