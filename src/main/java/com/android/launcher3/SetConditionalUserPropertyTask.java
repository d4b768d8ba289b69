/*
 * Queued measurement task whose execute passes the stored bundle and the inherited timestamp to
 * the client service's setConditionalUserProperty.
 */
package com.android.launcher3;

import android.os.Bundle;

public final class SetConditionalUserPropertyTask extends MeasurementTask {
    public final MeasurementClient client;
    public final Bundle bundle;

    public SetConditionalUserPropertyTask(MeasurementClient client, Bundle bundle) {
        super(client, true);
        this.client = client;
        this.bundle = bundle;
    }

    @Override
    public final void execute() {
        this.client.service.setConditionalUserProperty(this.bundle, this.timestamp);
    }
}
