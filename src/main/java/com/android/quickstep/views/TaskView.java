package com.android.quickstep.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.Toast;

import projekt.launcher.R;

/**
 * One recent task's card in the overview.
 */
public class TaskView extends FrameLayout {
    public static final String TAG = "TaskView";

    public TaskView(Context context) {
        super(context);
    }

    public TaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Tells the user that the task could not be started.
     */
    public void notifyTaskLaunchFailed(String tag) {
        // Logged under the caller's tag, not TAG.
        Log.w(tag, "Failed to launch task");
        // Toast.makeText needs a thread with a Looper, such as the main thread.
        Toast.makeText(getContext(), R.string.activity_not_found, Toast.LENGTH_SHORT).show();
    }
}
