package com.android.launcher3;

/**
 * The launcher's side of the overlay (feed) connection: the client whose overview service
 * toggles the feed page.
 */
public class OverlayClient {
    public final NexusClient proxy;
    /**
     * One set of callbacks per client, made with it.
     */
    public final ScreenCallbacks screenCallbacks = new ScreenCallbacks();

    public OverlayClient(NexusClient proxy) {
        this.proxy = proxy;
    }

    /**
     * The callbacks that the workspace holds; they lead back to their client.
     */
    public final class ScreenCallbacks {
        /**
         * Code that holds only the callbacks reaches the client and its proxy through this.
         */
        public final OverlayClient outer = OverlayClient.this;
    }
}
