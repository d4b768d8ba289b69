/*
 * Job node whose handler is called when the job it is attached to fails. A cancelled child is
 * passed on to the parent job, and that job decides the result.
 */
package com.android.launcher3;

public final class ErrorCallback extends JobCancellingNode<JobSupport> implements ChildHandle {
    public final ErrorSink handler;

    public ErrorCallback(JobSupport job, ErrorSink handler) {
        super(job);
        this.handler = handler;
    }

    @Override
    public void onError(Throwable cause) {
        // The job itself is passed to the handler, not the cause.
        this.handler.report(job);
    }

    @Override
    public Object invoke(Object o) {
        // The argument must be a Throwable, or the cast throws ClassCastException.
        onError((Throwable) o);
        return UnitResult.INSTANCE;
    }

    @Override
    public boolean childCancelled(Throwable cause) {
        return job.cancelFromChild(cause);
    }
}
