package com.android.launcher3;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's own screens (settings, icon picker, backup, app lock): an AppCompat activity
 * with the support action bar as its toolbar.
 */
public class BaseActivity extends AppCompatActivity {
}
