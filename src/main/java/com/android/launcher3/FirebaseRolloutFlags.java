/*
 * Reports whether a measurement feature rollout is on, using a config flag read through a content
 * URI for the measurement package.
 */
package com.android.launcher3;

public final class FirebaseRolloutFlags implements FeatureRolloutFlags {
    public static final ConfigFlag<Boolean> ROLLOUT_FLAG = new ConfigFlagFactory(ConfigUris.getContentUri("com.google.android.gms.measurement")).createFlag("measurement.client.firebase_feature_rollout.v1.enable", true);

    @Override
    public final boolean isRolloutEnabled() {
        // Unboxes the flag's current value at each call.
        return ROLLOUT_FLAG.get().booleanValue();
    }

    @Override
    public final boolean isAvailable() {
        return true;
    }
}
