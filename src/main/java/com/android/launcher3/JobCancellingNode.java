/*
 * Abstract job node that adds nothing beyond passing its job to the parent constructor.
 */
package com.android.launcher3;

abstract public class JobCancellingNode<J extends Job> extends AbstractJobNode<J> {
    public JobCancellingNode(J job) {
        super(job);
    }
}
