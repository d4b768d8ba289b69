/*
 * Sets mModelInitialized on the host's owner to true when run.
 */
package com.android.launcher3;

public final class FlagSetterRunnable implements Runnable {

    public final OwnerHost host;

    public FlagSetterRunnable(OwnerHost fs) {
        host = fs;
    }

    @Override
    public final void run() {
        host.owner.mModelInitialized = true;
    }
}
