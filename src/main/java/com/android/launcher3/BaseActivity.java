package com.android.launcher3;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's own screens: an AppCompat (and so fragment) activity.
 */
public class BaseActivity extends AppCompatActivity {
}
