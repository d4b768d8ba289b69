/*
 * Handles the server's answer to a purchase validation request and drives the billing manager's
 * app state from it. When the HTTP call succeeds and the body's status code matches a decoded
 * expected value, it stores a salted bcrypt hash of the purchase's original JSON, a boolean flag
 * and the raw JSON in shared preferences. It then acknowledges the purchase if needed, leaving the
 * state update to the acknowledge listener, or updates state at once. Other outcomes set a failure
 * or error flag in preferences, or none when offline, and call updateAppState directly.
 */
package com.android.launcher3;

import at.favre.lib.bytes.Bytes;
import at.favre.lib.crypto.bcrypt.BCrypt;
import at.favre.lib.crypto.bcrypt.LongPasswordStrategies;
import at.favre.lib.crypto.bcrypt.LongPasswordStrategy;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.Future;

import org.json.JSONObject;

import projekt.launcher.App;

public final class PurchaseValidationCallback implements Callback<ValidationResponse> {
    public final BillingManager billingManager;
    public final Purchase purchase;

    public PurchaseValidationCallback(BillingManager billingManager, Purchase purchase) {
        this.billingManager = billingManager;
        this.purchase = purchase;
    }

    @Override
    public void onResponse(Call<ValidationResponse> apiCall, Response<ValidationResponse> apiResponse) {
        Intrinsics.checkNotNull(apiCall, StringDecoder.decode(-2549428718704L));
        Intrinsics.checkNotNull(apiResponse, StringDecoder.decode(-2570903555184L));
        boolean successful = apiResponse.isSuccessful();
        // Stays 1 unless an acknowledge request is attempted. In that case the state update is
        // left to the listener, which acts only on response code 0.
        int notifyNow = 1;
        if (successful) {
            ValidationResponse validationResponse = apiResponse.body();
            LauncherPrefs preferences = App.Companion.getPrefsHolder();
            Purchase purchase = this.purchase;
            BillingManager billingManager = this.billingManager;
            int parseInt = Integer.parseInt(StringDecoder.decode(-2609558260848L));
            // A null body throws from this check rather than reaching the failure path below.
            Intrinsics.checkNotNull(validationResponse);
            if (parseInt == validationResponse.getStatusCode()) {
                BCrypt.Version config = BCrypt.Version.VERSION_2A;
                SecureRandom secureRandom = new SecureRandom();
                Objects.requireNonNull(config);
                int keyLength = config.allowedMaxPwLength;
                // With the strict strategy, hashing rejects a password longer than the version's
                // allowed maximum instead of shortening it.
                LongPasswordStrategy keyParams = LongPasswordStrategies.strict(config);
                // Declared outside the try so the finally block can wipe it. wrapNullSafe covers
                // the case where encoding threw before it was assigned.
                byte[] keyBytes = null;
                BCrypt.Hasher engine = BCrypt.with(config, secureRandom, keyParams);
                String purchaseData = purchase.getOriginalJson();
                Intrinsics.checkNotNullExpressionValue(purchaseData, StringDecoder.decode(-2648212966512L));
                char[] purchaseChars = purchaseData.toCharArray();
                Intrinsics.checkNotNullExpressionValue(purchaseChars, StringDecoder.decode(-2721227410544L));
                byte[] processed;
                try {
                    keyBytes = Bytes.from(purchaseChars, StandardCharsets.UTF_8).array();
                    Random engineRandom = secureRandom;
                    byte[] salt = new byte[16];
                    engineRandom.nextBytes(salt);
                    // Cost 6 means 2^6 = 64 key-expansion rounds. The salt is 16 fresh random
                    // bytes, the salt length bcrypt takes.
                    processed = engine.hash(6, Bytes.from(salt).array(), keyBytes);
                } finally {
                    // Wipe the key material once it has been used
                    Bytes.wrapNullSafe(keyBytes).mutable().secureWipe();
                }
                Charset charset = StandardCharsets.UTF_8;
                // The result holds the full bcrypt text, with version, cost, salt and hash, and is
                // read back as UTF-8.
                String processedData = new String(processed, charset);
                Intrinsics.checkNotNullExpressionValue(processedData, StringDecoder.decode(-2897321069680L));
                Objects.requireNonNull(preferences);
                Intrinsics.checkNotNull(processedData, StringDecoder.decode(-8360519470192L));
                SharedPreferences.Editor editor = preferences.sharedPrefs.edit();
                Intrinsics.checkNotNullExpressionValue(editor, StringDecoder.decode(-8412059077744L));
                editor.putString(StringDecoder.decode(-8442123848816L), processedData);
                // commit writes synchronously and returns only after the write. Each of the three
                // values gets its own editor and commit.
                editor.commit();
                SharedPreferences.Editor editor2 = preferences.sharedPrefs.edit();
                Intrinsics.checkNotNullExpressionValue(editor2, StringDecoder.decode(-8605332606064L));
                editor2.putBoolean(StringDecoder.decode(-8635397377136L), true);
                editor2.commit();
                String rawPurchaseData = purchase.getOriginalJson();
                Intrinsics.checkNotNullExpressionValue(rawPurchaseData, StringDecoder.decode(-3399832243312L));
                Intrinsics.checkNotNull(rawPurchaseData, StringDecoder.decode(-9623239855216L));
                SharedPreferences.Editor editor4 = preferences.sharedPrefs.edit();
                Intrinsics.checkNotNullExpressionValue(editor4, StringDecoder.decode(-9674779462768L));
                editor4.putString(StringDecoder.decode(-9704844233840L), rawPurchaseData);
                editor4.commit();
                AcknowledgeListener listener = new PurchaseValidationCallback$AcknowledgeHandler(billingManager);
                Objects.requireNonNull(billingManager);
                // A purchase with no acknowledged field counts as acknowledged, so only an
                // explicit false starts an acknowledge request.
                if (!purchase.json.optBoolean("acknowledged", true)) {
                    JSONObject purchaseRecord = purchase.json;
                    // Prefers token and falls back to purchaseToken. optString yields an empty
                    // string when both are absent, which the isEmpty check below reports as an
                    // invalid token.
                    String purchaseToken = purchaseRecord.optString("token", purchaseRecord.optString("purchaseToken"));
                    if (purchaseToken == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    }
                    AcknowledgeRequest request = new AcknowledgeRequest();
                    request.purchaseToken = purchaseToken;
                    Intrinsics.checkNotNullExpressionValue(request, StringDecoder.decode(-5963927719024L));
                    // If this late-initialized client was never set, an uninitialized-property
                    // exception is thrown.
                    BillingClientApi billingClient = billingManager.billingClient;
                    if (billingClient == null) {
                        Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(-6410604317808L));
                        throw null;
                    }
                    BillingClientImpl client = (BillingClientImpl) billingClient;
                    BillingResult result;
                    // Not ready, empty token, unsupported acknowledge, or a task that could not be
                    // scheduled each report a result to the listener right away. Otherwise the
                    // request runs asynchronously with a 30000 ms timeout handler, both holding
                    // the listener.
                    if (!client.isReady()) {
                        result = BillingResponse.DISCONNECTED;
                        listener.onResult(result);
                    } else if (TextUtils.isEmpty(request.purchaseToken)) {
                        Logger.warn("BillingClient", "Please provide a valid purchase token.");
                        result = BillingResponse.INVALID_TOKEN;
                        listener.onResult(result);
                    } else if (!client.acknowledgeSupported) {
                        result = BillingResponse.NOT_SUPPORTED;
                        listener.onResult(result);
                    } else if ((Future) client.executeAsync(new AcknowledgeCall(client, request, listener), 30000L,
                            new AcknowledgeTimeout(listener)) == null) {
                        result = client.getFailureResult();
                        listener.onResult(result);
                    }
                    // Set on every acknowledge branch, including synchronous failures, so the
                    // direct update is skipped. Any non-zero result reaches only the listener,
                    // which ignores it.
                    notifyNow = 0;
                }
                if (notifyNow != 0) {
                    billingManager.updateAppState(Integer.parseInt(StringDecoder.decode(-3472846687344L)));
                }
                // Keeps the success path away from the shared state update at the end of the
                // method.
                return;
            }
            // Reached only when the status code differs from the expected value.
            preferences.setPlusVerificationFailed(true);
        } else {
            // An unsuccessful HTTP response logs its message and sets the error flag, which is
            // separate from the failed flag set on a status mismatch.
            Log.e(StringDecoder.decode(-3511501393008L), StringDecoder.decode(-3520091327600L) + apiResponse.message() + ")");
            App.Companion.getPrefsHolder().setPlusVerificationError(true);
        }
        // Shared by the status-mismatch and unsuccessful-response paths.
        this.billingManager.updateAppState(Integer.parseInt(StringDecoder.decode(-3683300084848L)));
    }

    @Override
    public void onFailure(Call<ValidationResponse> apiCall, Throwable th) {
        Intrinsics.checkNotNull(apiCall, StringDecoder.decode(-3709069888624L));
        Intrinsics.checkNotNull(th, StringDecoder.decode(-3730544725104L));
        // Offline failures record no error flag and only update state, with their own decoded
        // value.
        if (!LauncherUtilities.isNetworkConnected(this.billingManager.context)) {
            this.billingManager.updateAppState(Integer.parseInt(StringDecoder.decode(-3739134659696L)));
            return;
        }
        // Online failures log the throwable and set the error flag before the state update.
        Log.e(StringDecoder.decode(-3777789365360L), StringDecoder.decode(-3786379299952L), th);
        App.Companion.getPrefsHolder().setPlusVerificationError(true);
        this.billingManager.updateAppState(Integer.parseInt(StringDecoder.decode(-3940998122608L)));
    }
}
