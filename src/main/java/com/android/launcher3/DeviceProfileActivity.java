package com.android.launcher3;

import android.app.Activity;

/**
 * Base of the launcher's own activities that work on the device's grid measurements.
 */
public class DeviceProfileActivity extends Activity {
    /**
     * Not set here; it is null until assigned.
     */
    protected DeviceProfile mDeviceProfile;
}
