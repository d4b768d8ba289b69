package com.android.launcher3;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import projekt.launcher.R;

/**
 * Base of the activity whose items offer the popup's system shortcuts: the launcher.
 */
public class BaseDraggingActivity extends Activity {

    /**
     * Starts the intent of a tapped view; when no app answers it, says so instead of failing.
     */
    public boolean startActivitySafely(View view, Intent intent, ItemInfo item) {
        try {
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(this, R.string.activity_not_available, Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}
