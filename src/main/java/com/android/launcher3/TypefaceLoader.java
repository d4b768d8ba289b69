package com.android.launcher3;

/**
 * Runs the tasks that need the launcher's typefaces; {@link FontManager} loads them at once, so a
 * task runs when it is submitted.
 */
public final class TypefaceLoader {
    private TypefaceLoader() {
    }

    public static void submit(Runnable task) {
        // Runs on the caller's thread before submit returns. Nothing is queued.
        task.run();
    }
}
