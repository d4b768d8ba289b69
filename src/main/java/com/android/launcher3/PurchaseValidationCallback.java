package com.android.launcher3;

import kotlin.jvm.internal.Intrinsics;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.Future;

import org.json.JSONObject;

import projekt.launcher.App;

/**
 * Handles the server's answer to a purchase validation and moves the billing manager to a new app
 * state.
 */
public final class PurchaseValidationCallback implements ApiCallback<ValidationResponse> {
    public final BillingManager billingManager;
    public final PurchaseDetails purchase;

    public PurchaseValidationCallback(BillingManager billingManager, PurchaseDetails purchase) {
        this.billingManager = billingManager;
        this.purchase = purchase;
    }

    @Override
    public void onResponse(ApiCall<ValidationResponse> apiCall, ApiResponse<ValidationResponse> apiResponse) {
        Intrinsics.checkNotNull(apiCall, StringDecoder.decode(-2549428718704L));
        Intrinsics.checkNotNull(apiResponse, StringDecoder.decode(-2570903555184L));
        boolean successful = apiResponse.isSuccessful();
        // Stays 1 unless an acknowledge request is issued; in that case, the acknowledge listener
        // reports the state instead.
        int notifyNow = 1;
        if (successful) {
            ValidationResponse validationResponse = apiResponse.response;
            AppPreferences preferences = App.Companion.getPreferences();
            PurchaseDetails purchase = this.purchase;
            BillingManager billingManager = this.billingManager;
            int parseInt = Integer.parseInt(StringDecoder.decode(-2609558260848L));
            Intrinsics.checkNotNull(validationResponse);
            // Only a matching status code stores the purchase; any other successful reply marks it
            // rejected.
            if (parseInt == validationResponse.getStatusCode()) {
                Encryption.Config config = Encryption.Config.DEFAULT;
                SecureRandom secureRandom = new SecureRandom();
                Objects.requireNonNull(config);
                int keyLength = config.keyLength;
                KeyDerivation.Params keyParams = new KeyDerivation.Params(keyLength);
                byte[] keyBytes = null;
                Encryption.Engine engine = new Encryption.Engine(config, secureRandom, keyParams, null);
                String purchaseData = purchase.getPurchaseData();
                Intrinsics.checkNotNullExpressionValue(purchaseData, StringDecoder.decode(-2648212966512L));
                char[] purchaseChars = purchaseData.toCharArray();
                Intrinsics.checkNotNullExpressionValue(purchaseChars, StringDecoder.decode(-2721227410544L));
                byte[] processed;
                try {
                    // The purchase data, as bytes in the engine charset, is used as key material
                    // with a fresh 16-byte random salt, so the stored value differs on every call.
                    keyBytes = ByteArrays.fromChars(purchaseChars, engine.charset).bytes;
                    Random engineRandom = engine.random;
                    byte[] salt = new byte[16];
                    engineRandom.nextBytes(salt);
                    processed = engine.process(6, ByteArrays.fromBytes(salt).bytes, keyBytes);
                } finally {
                    // Wipe the key material once it has been used
                    ByteArrays.wrap(keyBytes).toMutable().wipe();
                }
                Charset charset = engine.charset;
                String processedData = new String(processed, charset);
                Intrinsics.checkNotNullExpressionValue(processedData, StringDecoder.decode(-2897321069680L));
                Objects.requireNonNull(preferences);
                Intrinsics.checkNotNull(processedData, StringDecoder.decode(-8360519470192L));
                // Each value is written with its own editor and commit(), so it is persisted
                // synchronously before the next step.
                SharedPreferences.Editor editor = PrefsHelper.edit(-8386289273968L, preferences.getSharedPreferences());
                Intrinsics.checkNotNullExpressionValue(editor, StringDecoder.decode(-8412059077744L));
                editor.putString(StringDecoder.decode(-8442123848816L), processedData);
                editor.commit();
                SharedPreferences.Editor editor2 = PrefsHelper.edit(-8579562802288L, preferences.getSharedPreferences());
                Intrinsics.checkNotNullExpressionValue(editor2, StringDecoder.decode(-8605332606064L));
                editor2.putBoolean(StringDecoder.decode(-8635397377136L), true);
                editor2.commit();
                String rawPurchaseData = purchase.getPurchaseData();
                Intrinsics.checkNotNullExpressionValue(rawPurchaseData, StringDecoder.decode(-3399832243312L));
                Intrinsics.checkNotNull(rawPurchaseData, StringDecoder.decode(-9623239855216L));
                SharedPreferences.Editor editor4 = PrefsHelper.edit(-9649009658992L, preferences.getSharedPreferences());
                Intrinsics.checkNotNullExpressionValue(editor4, StringDecoder.decode(-9674779462768L));
                editor4.putString(StringDecoder.decode(-9704844233840L), rawPurchaseData);
                editor4.commit();
                AcknowledgeListener listener = new PurchaseValidationCallback$AcknowledgeHandler(billingManager);
                Objects.requireNonNull(billingManager);
                // A record without an "acknowledged" field counts as acknowledged and is not
                // acknowledged again.
                if (!purchase.purchaseRecord.optBoolean("acknowledged", true)) {
                    JSONObject purchaseRecord = purchase.purchaseRecord;
                    // Prefers "token" and falls back to "purchaseToken".
                    String purchaseToken = purchaseRecord.optString("token", purchaseRecord.optString("purchaseToken"));
                    if (purchaseToken == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    }
                    AcknowledgeRequest request = new AcknowledgeRequest();
                    request.purchaseToken = purchaseToken;
                    Intrinsics.checkNotNullExpressionValue(request, StringDecoder.decode(-5963927719024L));
                    BillingConnection billingClient = billingManager.billingClient;
                    // A missing billing client fails here instead of silently skipping the
                    // acknowledgement.
                    if (billingClient == null) {
                        Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(-6410604317808L));
                        throw null;
                    }
                    BillingConnectionImpl client = (BillingConnectionImpl) billingClient;
                    BillingStatus result;
                    // Every early result, and a failed async submission, is reported to the
                    // listener right away. A submitted call reports through the listener or
                    // through the 30-second timeout.
                    if (!client.isReady()) {
                        result = StandardStatuses.NOT_READY;
                        listener.onResult(result);
                    } else if (TextUtils.isEmpty(request.purchaseToken)) {
                        BillingLogger.logWarn("BillingClient", "Please provide a valid purchase token.");
                        result = StandardStatuses.INVALID_TOKEN;
                        listener.onResult(result);
                    } else if (!client.acknowledgeSupported) {
                        result = StandardStatuses.NOT_SUPPORTED;
                        listener.onResult(result);
                    } else if ((Future) client.executeAsync(new AcknowledgeCall(client, request, listener), 30000L,
                            new AcknowledgeTimeout(listener)) == null) {
                        result = client.getFailureResult();
                        listener.onResult(result);
                    }
                    notifyNow = 0;
                }
                if (notifyNow != 0) {
                    billingManager.updateAppState(Integer.parseInt(StringDecoder.decode(-3472846687344L)));
                }
                return;
            }
            // Reached only for a successful response whose status code did not match.
            preferences.setPurchaseRejected(true);
        } else {
            Log.e(StringDecoder.decode(-3511501393008L), StringDecoder.decode(-3520091327600L) + apiResponse.error.message + ")");
            App.Companion.getPreferences().setValidationFailed(true);
        }
        // Shared final state update for both the rejected and the failed-response paths.
        this.billingManager.updateAppState(Integer.parseInt(StringDecoder.decode(-3683300084848L)));
    }

    @Override
    public void onFailure(ApiCall<ValidationResponse> apiCall, Throwable th) {
        Intrinsics.checkNotNull(apiCall, StringDecoder.decode(-3709069888624L));
        Intrinsics.checkNotNull(th, StringDecoder.decode(-3730544725104L));
        if (!NetworkUtils.isNetworkConnected(this.billingManager.context)) {
            this.billingManager.updateAppState(Integer.parseInt(StringDecoder.decode(-3739134659696L)));
            return;
        }
        Log.e(StringDecoder.decode(-3777789365360L), StringDecoder.decode(-3786379299952L), th);
        App.Companion.getPreferences().setValidationFailed(true);
        this.billingManager.updateAppState(Integer.parseInt(StringDecoder.decode(-3940998122608L)));
    }
}
