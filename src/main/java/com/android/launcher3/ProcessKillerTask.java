/*
 * When the timer fires, forcibly destroys the process, ending its output stream.
 */
package com.android.launcher3;

import java.util.TimerTask;

public final class ProcessKillerTask extends TimerTask {

    public final Process process;

    public ProcessKillerTask(Process process) {
        this.process = process;
    }

    @Override
    public void run() {
        process.destroyForcibly();
    }
}
