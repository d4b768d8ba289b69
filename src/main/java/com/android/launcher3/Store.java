package com.android.launcher3;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's second preferences store, apart from the settings (LauncherPrefs). BillingManager
 * reads the stored purchase hash from it.
 */
public final class Store {
    private final SharedPreferences instance;

    public Store(Application application) {
        // MODE_PRIVATE file named "store". Changing the name loses what was stored under it,
        // including the purchase hash.
        instance = application.getSharedPreferences("store", Context.MODE_PRIVATE);
    }

    public SharedPreferences getInstance() {
        return instance;
    }
}
