package com.android.launcher3;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's own screens (settings and its helpers): an AppCompatActivity, so fragments,
 * biometric prompts and the support action bar that carries each screen's toolbar all work.
 */
public class BaseActivity extends AppCompatActivity {
}
