package com.android.launcher3;

import android.app.Activity;

/**
 * Base of the launcher's own activities that work on the device's grid measurements.
 */
public class Launcher2 extends Activity {
    protected DeviceProfile mDeviceProfile;
}
