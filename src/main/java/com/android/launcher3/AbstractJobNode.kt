package com.android.launcher3

internal abstract class AbstractJobNode<out J : Job>(
    @JvmField val job: J
) : JobBase(), JobNode, Incomplete {
    /**
     * A lone node is an active incomplete state without a list of its own.
     */
    override val isActive: Boolean get() = true

    override val list: NodeList? get() = null

    /**
     * The CAS is retried while this node is still the job's entire state.
     */
    override fun completeJob() {
        val jobSupport = job as JobSupport
        var cur: Any?
        do {
            cur = jobSupport.state
            if (cur !is AbstractJobNode<*>) {
                // The node sits in the list of another incomplete state
                if (cur is Incomplete && cur.list != null) {
                    remove()
                }
                return
            }
            // Only this node is installed: reset the job to the empty active state
        } while (cur === this && !JobSupport.stateUpdater.compareAndSet(jobSupport, cur, JobStates.EMPTY_ACTIVE))
    }

    override fun toString(): String =
        "${this::class.java.simpleName}@${hexAddress(this)}[job@${hexAddress(job)}]"
}
