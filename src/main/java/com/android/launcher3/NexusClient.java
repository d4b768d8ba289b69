package com.android.launcher3;

/**
 * The launcher's client of the overlay (feed) service.
 */
public class NexusClient {
    /**
     * The bound overlay service; null while none is bound.
     */
    public OverviewService overviewService;
}
