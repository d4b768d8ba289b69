package com.android.launcher3;

import android.app.Activity;

/**
 * Base of the activity whose items offer the popup's system shortcuts: the launcher.
 */
public class BaseDraggingActivity extends Activity {
}
