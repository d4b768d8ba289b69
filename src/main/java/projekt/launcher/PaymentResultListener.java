/*
 * Billing setup callback from App.onCreate: response code 0 triggers a purchase refresh through
 * the shared payment manager, and a disconnection is ignored.
 */
package projekt.launcher;

import kotlin.jvm.internal.Intrinsics;

import com.android.launcher3.BillingResult;
import com.android.launcher3.BillingSetupListener;

public final class PaymentResultListener implements BillingSetupListener {
    @Override
    public void onBillingSetupFinished(final BillingResult result) {
        Intrinsics.checkNotNullParameter(result, "result");
        if (result.responseCode == 0) App.Companion.getPaymentManager().refreshPurchases();
    }

    @Override
    public void onBillingServiceDisconnected() {
    }
}
