package com.android.launcher3;

abstract public class AbstractKeyframeAnimation<J extends Job> extends AbstractJobNode<J> {
    /**
     * Adds no behaviour; only hands the job to AbstractJobNode.
     */
    public AbstractKeyframeAnimation(J job) {
        super(job);
    }
}
