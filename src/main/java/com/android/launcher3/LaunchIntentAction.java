package com.android.launcher3;

import android.content.Context;
import android.content.Intent;

/**
 * Starts an app's launch intent.
 */
public final class LaunchIntentAction implements Runnable {
    private final Context context;
    private final Intent intent;

    /**
     * Both are held until run, so the launch can be put off and run later.
     */
    public LaunchIntentAction(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void run() {
        // Starts from the context given at construction, not from the running launcher.
        context.startActivity(intent);
    }
}
