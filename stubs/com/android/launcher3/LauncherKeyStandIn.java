package com.android.launcher3;

/**
 * Stand-in for the pro-key app's service (what LauncherKeyService binds to). The key app is not
 * here; this stand-in always refuses: getVersion answers {@link #REFUSED}, never a licence.
 */
public final class LauncherKeyStandIn extends ILauncherKeyInterface.Stub {
    public static final int REFUSED = -1;

    @Override
    public int getVersion() {
        return REFUSED;
    }
}
