/*
 * Connects to the billing service of package com.android.vending, checks the user's purchases of
 * one product, and turns the outcome into a stored app state through updateAppState.
 * updateAppState then ends the connection and may restart LauncherKeyService. startConnection must
 * run first, because refreshPurchases, attachActivity and endConnection throw an
 * uninitialized-property error while billingClient is unset. attachActivity stores the activity
 * that onPurchasesUpdated recreates after a purchase. A matching purchase is first checked locally
 * with BCrypt against a stored hash. If that check fails, the purchase is posted to a validation
 * endpoint, and PurchaseValidationCallback handles the reply.
 */
package com.android.launcher3;

import at.favre.lib.bytes.Bytes;
import at.favre.lib.crypto.bcrypt.BCrypt;
import at.favre.lib.crypto.bcrypt.LongPasswordStrategies;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import projekt.launcher.App;
import projekt.launcher.providers.LauncherKeyService;

/**
 * Each BillingClientImpl built here gets this instance as its purchase listener, so purchase
 * updates from the service come back through onPurchasesUpdated.
 */
public final class BillingManager implements PurchasesUpdatedListener {
    /**
     * Stays null until attachActivity runs; the delayed task in onPurchasesUpdated checks for null
     * before recreating it.
     */
    public Activity activity;
    /**
     * Replaced by a new client on every startConnection call; every other reader treats null as an
     * uninitialized-property error.
     */
    public BillingClientApi billingClient;
    public final Context context;

    public BillingManager(Context context) {
        // Throws at once on a null context, so later uses of this.context can rely on it being
        // set.
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode(-3971062893680L));
        this.context = context;
    }

    public final void startConnection(BillingSetupListener billingSetupListener) {
        Intrinsics.checkNotNullParameter(billingSetupListener, StringDecoder.decode(-4005422632048L));
        Context context = this.context;
        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        // A new client is built on every call with this manager as listener, so the state checks
        // below always see this fresh instance.
        BillingClientImpl billingClientImpl = new BillingClientImpl(null, context, this);
        Intrinsics.checkNotNullExpressionValue(billingClientImpl, StringDecoder.decode(-4044077337712L));
        this.billingClient = billingClientImpl;
        // If the new client already reports ready, the method returns without ever calling the
        // setup listener.
        if (billingClientImpl.isReady()) {
            return;
        }
        BillingClientApi billingClientApi = this.billingClient;
        BillingResult result;
        if (billingClientApi == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(-4628192889968L));
            throw null;
        }
        // The rest of the method reads implementation fields, so the client must really be a
        // BillingClientImpl.
        BillingClientImpl billingClientImpl2 = (BillingClientImpl) billingClientApi;
        if (billingClientImpl2.isReady()) {
            Logger.debug("BillingClient", "Service connection is valid. No need to re-initialize.");
            result = BillingResponse.OK;
        } else {
            // State 1 means connecting and 3 means closed by endConnection; any other value, such
            // as the initial 0, starts a new bind.
            int i = billingClientImpl2.state;
            if (i == 1) {
                Logger.error("BillingClient", "Client is already in the process of connecting to billing service.");
                result = BillingResponse.CONNECTING;
            } else if (i == 3) {
                Logger.error("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
                result = BillingResponse.DISCONNECTED;
            } else {
                // The client is marked connecting before binding, so an overlapping call gets
                // CONNECTING instead of binding twice.
                billingClientImpl2.state = 1;
                BillingHelper billingHelper = billingClientImpl2.helper;
                ReceiverRegistration receiverRegistration = billingHelper.registration;
                Context context2 = billingHelper.context;
                IntentFilter intentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                // The registered flag stops the purchases-updated receiver from being registered a
                // second time on the same helper.
                if (!receiverRegistration.registered) {
                    context2.registerReceiver(receiverRegistration.receiverHolder.receiver, intentFilter);
                    receiverRegistration.registered = true;
                }
                Logger.debug("BillingClient", "Starting in-app billing setup.");
                // The connection object keeps the setup listener; after a successful bind the
                // result reaches the listener through it, not through the call below.
                billingClientImpl2.serviceConnection = new BillingServiceConnection(billingClientImpl2, billingSetupListener);
                Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                intent.setPackage("com.android.vending");
                // Only the first service that resolves the bind intent is considered.
                List<ResolveInfo> queryIntentServices = billingClientImpl2.context.getPackageManager().queryIntentServices(intent, 0);
                if (queryIntentServices != null && !queryIntentServices.isEmpty()) {
                    ServiceInfo serviceInfo = queryIntentServices.get(0).serviceInfo;
                    if (serviceInfo != null) {
                        String str = serviceInfo.packageName;
                        String str2 = serviceInfo.name;
                        // The service is accepted only if its package is exactly
                        // com.android.vending and it has a class name.
                        if ("com.android.vending".equals(str) && str2 != null) {
                            ComponentName componentName = new ComponentName(str, str2);
                            Intent intent2 = new Intent(intent);
                            intent2.setComponent(componentName);
                            intent2.putExtra("playBillingLibraryVersion", billingClientImpl2.billingLibraryVersion);
                            // Flag 1 is Context.BIND_AUTO_CREATE. A true result returns here and
                            // leaves the state at connecting.
                            if (billingClientImpl2.context.bindService(intent2, billingClientImpl2.serviceConnection, 1)) {
                                Logger.debug("BillingClient", "Service was bonded successfully.");
                                return;
                            }
                            Logger.error("BillingClient", "Connection to Billing service is blocked.");
                        } else {
                            Logger.error("BillingClient", "The device doesn't have valid Play Store.");
                        }
                    }
                }
                // Every failure path ends here: no resolved service, a null serviceInfo, a wrong
                // package, or a refused bind. The state returns to 0, so a later call can try
                // again.
                billingClientImpl2.state = 0;
                Logger.debug("BillingClient", "Billing service unavailable on device.");
                result = BillingResponse.UNAVAILABLE;
            }
        }
        // Called synchronously for the OK, CONNECTING, DISCONNECTED and UNAVAILABLE outcomes
        // chosen above.
        billingSetupListener.onBillingSetupFinished(result);
    }

    @Override // com.android.launcher3.PurchasesUpdatedListener
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // Throws on a null result; a null purchase list is allowed and is passed on unchanged.
        Intrinsics.checkNotNullParameter(billingResult, StringDecoder.decode(-4907365764208L));
        int i = billingResult.responseCode;
        // Codes -2, -1 and 0 skip this block. Code 1 (user cancelled) shows a toast and ends the
        // connection. Codes 2 to 6 and 8 fall through to the error toast. Any other code, for
        // example 7, returns silently.
        if (i != -2 && i != -1 && i != 0) {
            if (i == 1) {
                Toast.makeText(this.context, projekt.launcher.R.string.iap_cancelled, 1).show();
                endConnection();
                return;
            } else if (i != 2 && i != 3 && i != 4 && i != 5 && i != 6 && i != 8) {
                return;
            }
        }
        // Any non-zero code that gets here is formatted into the iap_error text; code 3, for
        // example, becomes that text with 3 filled in.
        if (i != 0) {
            Context context = this.context;
            String string = context.getString(projekt.launcher.R.string.iap_error);
            Intrinsics.checkNotNullExpressionValue(string, StringDecoder.decode(-4937430535280L));
            String format = String.format(string, Arrays.copyOf(new Object[]{Integer.valueOf(billingResult.responseCode)}, 1));
            Intrinsics.checkNotNullExpressionValue(format, StringDecoder.decode(-5100639292528L));
            Toast.makeText(context, format, 1).show();
            return;
        }
        // Only response code 0 reaches this point.
        handlePurchases(list);
        // The activity is recreated 500 ms later on the main thread. This does not wait for an
        // asynchronous server validation started by handlePurchases.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public final void run() {
                Activity activity = BillingManager.this.activity;
                if (activity != null) {
                    activity.recreate();
                }
            }
        }, 500L);
    }

    /**
     * A null list makes the method query the client for current purchases, while a non-null list
     * is checked as given. Only the first purchase that matches is verified, and the method then
     * returns. If nothing matches, a fallback state is applied at the end.
     */
    public final void handlePurchases(List<Purchase> list) {
        if (list != null) {
            // A purchase matches when its productId equals the decoded id and its purchaseState is
            // not 4. A missing state defaults to 1, so 0 or a missing key is handled while 4 is
            // skipped.
            for (Purchase purchase : list) {
                // Only purchases whose raw state is not 4 are handled
                if (Intrinsics.areEqual(StringDecoder.decode(-5328272559216L), purchase.json.optString("productId"))
                        && (purchase.json.optInt("purchaseState", 1) != 4 ? 1 : 2) == 1) {
                    Intrinsics.checkNotNullParameter(purchase, StringDecoder.decode(-1746269834352L));
                    Charset charset = StandardCharsets.UTF_8;
                    Charset verifierCharset = StandardCharsets.UTF_8;
                    String originalJson = purchase.getOriginalJson();
                    Intrinsics.checkNotNullExpressionValue(originalJson, StringDecoder.decode(-1784924540016L));
                    char[] jsonChars = originalJson.toCharArray();
                    Intrinsics.checkNotNullExpressionValue(jsonChars, StringDecoder.decode(-1857938984048L));
                    String storedHash = App.Companion.getStore().getInstance()
                            .getString(StringDecoder.decode(-8038396922992L), StringDecoder.decode(-8094231497840L));
                    // The hash is read from the app store under a decoded key with a decoded
                    // default; checkNotNull throws if the store still gives back null.
                    Intrinsics.checkNotNull(storedHash);
                    char[] hashChars = storedHash.toCharArray();
                    Intrinsics.checkNotNullExpressionValue(hashChars, StringDecoder.decode(-2265960877168L));
                    // The buffers start as null so the finally block can wipe whichever ones were
                    // created; wrapNullSafe accepts null.
                    byte[] jsonBytes = null;
                    byte[] hashBytes = null;
                    BCrypt.Result verification;
                    try {
                        // The purchase's original JSON is the bcrypt password and the stored
                        // string is the hash, both encoded as UTF-8.
                        jsonBytes = Bytes.from(jsonChars, verifierCharset).array();
                        hashBytes = Bytes.from(hashChars, verifierCharset).array();
                        Objects.requireNonNull(hashBytes);
                        // The strict strategy throws instead of truncating when the password is
                        // longer than bcrypt allows. That exception leaves handlePurchases after
                        // the finally block has wiped both buffers.
                        verification = BCrypt.verifyer(BCrypt.Version.VERSION_2A, LongPasswordStrategies.strict(BCrypt.Version.VERSION_2A))
                                .verify(jsonBytes, hashBytes);
                    } finally {
                        // Wipe the encoded buffers
                        Bytes.wrapNullSafe(jsonBytes).mutable().secureWipe();
                        Bytes.wrapNullSafe(hashBytes).mutable().secureWipe();
                    }
                    // A local match applies a decoded state value right away, with no network
                    // call.
                    if (verification.verified) {
                        updateAppState(Integer.parseInt(StringDecoder.decode(-2442054536304L)));
                    } else {
                        Objects.requireNonNull(this);
                        // When the local check fails, the purchase signature and developer payload
                        // are sent under decoded keys; null fields go out as JSON null.
                        JsonObject validationRequest = new JsonObject();
                        String signatureKey = StringDecoder.decode(-5796423994480L);
                        String signature = purchase.signature;
                        JsonElement signatureValue = signature == null ? JsonNull.INSTANCE
                                : new JsonPrimitive(signature);
                        validationRequest.add(signatureKey, signatureValue);
                        String payloadKey = StringDecoder.decode(-5830783732848L);
                        String developerPayload = purchase.developerPayload;
                        JsonElement payloadValue = developerPayload == null
                                ? JsonNull.INSTANCE
                                : new JsonPrimitive(developerPayload);
                        validationRequest.add(payloadKey, payloadValue);
                        // A new Retrofit instance is built for each validation. Its Gson converter
                        // serializes the JsonObject body and parses the ValidationResponse.
                        Retrofit.Builder builder = new Retrofit.Builder();
                        builder.baseUrl(StringDecoder.decode(-5873733405808L));
                        GsonConverterFactory converterFactory = GsonConverterFactory.create();
                        builder.addConverterFactory(converterFactory);
                        // enqueue returns at once; PurchaseValidationCallback receives this
                        // manager and the purchase and handles the reply off this call.
                        builder.build().create(ValidationApi.class)
                                .validatePurchase(validationRequest)
                                .enqueue(new PurchaseValidationCallback(this, purchase));
                    }
                    // Returning here skips any later matching purchases and the fallback state at
                    // the end.
                    return;
                }
            }
        } else {
            // With no list given, purchases come from the client, so it must have been created by
            // startConnection.
            BillingClientApi billingClientApi = this.billingClient;
            if (billingClientApi == null) {
                Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(-5362632297584L));
                throw null;
            }
            String skuType = StringDecoder.decode(-5422761839728L);
            BillingClientImpl billingClientImpl = (BillingClientImpl) billingClientApi;
            Purchase.PurchasesResult purchasesResult;
            // Each error branch yields a null purchase list, which leads to the fallback state at
            // the end.
            if (!billingClientImpl.isReady()) {
                BillingResult disconnected = BillingResponse.DISCONNECTED;
                purchasesResult = new Purchase.PurchasesResult(disconnected, null);
            } else if (TextUtils.isEmpty(skuType)) {
                Logger.error("BillingClient", "Please provide a valid SKU type.");
                BillingResult developerError = BillingResponse.DEVELOPER_ERROR;
                purchasesResult = new Purchase.PurchasesResult(developerError, null);
            } else {
                // The query task gets a 5000 ms timeout, and this thread blocks up to 5000 ms more
                // waiting for it. A timeout or cancellation maps to SERVICE_TIMEOUT, and any other
                // exception maps to ERROR.
                Future future = billingClientImpl.executeAsync(new QueryPurchasesTask(billingClientImpl, skuType), 5000L, null);
                try {
                    purchasesResult = (Purchase.PurchasesResult) future.get(5000L, TimeUnit.MILLISECONDS);
                } catch (TimeoutException | CancellationException e) {
                    BillingResult timeout = BillingResponse.SERVICE_TIMEOUT;
                    purchasesResult = new Purchase.PurchasesResult(timeout, null);
                } catch (Exception e) {
                    BillingResult error = BillingResponse.ERROR;
                    purchasesResult = new Purchase.PurchasesResult(error, null);
                }
            }
            Intrinsics.checkNotNullExpressionValue(purchasesResult, StringDecoder.decode(-5448531643504L));
            Iterable purchases = purchasesResult.purchases;
            if (purchases != null) {
                // Uses the same match rule, BCrypt check and server fallback as the list branch
                // above.
                for (Purchase purchase : (Iterable<Purchase>) purchases) {
                    // Only purchases whose raw state is not 4 are handled
                    if (Intrinsics.areEqual(StringDecoder.decode(-5697639746672L), purchase.json.optString("productId"))
                            && (purchase.json.optInt("purchaseState", 1) != 4 ? 1 : 2) == 1) {
                        Intrinsics.checkNotNullExpressionValue(purchase, StringDecoder.decode(-5731999485040L));
                        Intrinsics.checkNotNullParameter(purchase, StringDecoder.decode(-1746269834352L));
                        Charset charset = StandardCharsets.UTF_8;
                        Charset verifierCharset = StandardCharsets.UTF_8;
                        String originalJson = purchase.getOriginalJson();
                        Intrinsics.checkNotNullExpressionValue(originalJson, StringDecoder.decode(-1784924540016L));
                        char[] jsonChars = originalJson.toCharArray();
                        Intrinsics.checkNotNullExpressionValue(jsonChars, StringDecoder.decode(-1857938984048L));
                        String storedHash = App.Companion.getStore().getInstance()
                                .getString(StringDecoder.decode(-8038396922992L), StringDecoder.decode(-8094231497840L));
                        Intrinsics.checkNotNull(storedHash);
                        char[] hashChars = storedHash.toCharArray();
                        Intrinsics.checkNotNullExpressionValue(hashChars, StringDecoder.decode(-2265960877168L));
                        byte[] jsonBytes = null;
                        byte[] hashBytes = null;
                        BCrypt.Result verification;
                        try {
                            jsonBytes = Bytes.from(jsonChars, verifierCharset).array();
                            hashBytes = Bytes.from(hashChars, verifierCharset).array();
                            Objects.requireNonNull(hashBytes);
                            verification = BCrypt.verifyer(BCrypt.Version.VERSION_2A, LongPasswordStrategies.strict(BCrypt.Version.VERSION_2A))
                                    .verify(jsonBytes, hashBytes);
                        } finally {
                            // Wipe the encoded buffers
                            Bytes.wrapNullSafe(jsonBytes).mutable().secureWipe();
                            Bytes.wrapNullSafe(hashBytes).mutable().secureWipe();
                        }
                        if (verification.verified) {
                            updateAppState(Integer.parseInt(StringDecoder.decode(-2442054536304L)));
                        } else {
                            Objects.requireNonNull(this);
                            JsonObject validationRequest = new JsonObject();
                            String signatureKey = StringDecoder.decode(-5796423994480L);
                            String signature = purchase.signature;
                            JsonElement signatureValue = signature == null ? JsonNull.INSTANCE
                                    : new JsonPrimitive(signature);
                            validationRequest.add(signatureKey, signatureValue);
                            String payloadKey = StringDecoder.decode(-5830783732848L);
                            String developerPayload = purchase.developerPayload;
                            JsonElement payloadValue = developerPayload == null
                                    ? JsonNull.INSTANCE
                                    : new JsonPrimitive(developerPayload);
                            validationRequest.add(payloadKey, payloadValue);
                            Retrofit.Builder builder = new Retrofit.Builder();
                            builder.baseUrl(StringDecoder.decode(-5873733405808L));
                            GsonConverterFactory converterFactory = GsonConverterFactory.create();
                            builder.addConverterFactory(converterFactory);
                            builder.build().create(ValidationApi.class)
                                    .validatePurchase(validationRequest)
                                    .enqueue(new PurchaseValidationCallback(this, purchase));
                        }
                        // Stops after the first matching purchase, just like the list branch.
                        return;
                    }
                }
            }
        }
        // Reached when the list is empty, nothing matches, or the purchase query failed.
        updateAppState(Integer.parseInt(StringDecoder.decode(-5770654190704L)));
    }

    /**
     * A ready client is queried at once. Otherwise a new client is connected, and the purchases
     * are read only if setup reports code 0.
     */
    public final void refreshPurchases() {
        BillingClientApi billingClientApi = this.billingClient;
        if (billingClientApi != null) {
            if (billingClientApi.isReady()) {
                handlePurchases(null);
                return;
            }
            startConnection(new BillingSetupListener() {
                @Override
                public void onBillingServiceDisconnected() {
                }

                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    Intrinsics.checkNotNullParameter(billingResult, StringDecoder.decode(-328930626672L));
                    // Any other setup code, such as CONNECTING or UNAVAILABLE, leaves purchases
                    // unread, with no retry.
                    if (billingResult.responseCode == 0) {
                        BillingManager.this.handlePurchases(null);
                    }
                }
            });
            return;
        }
        // Reached only when startConnection was never called.
        Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(-5268143017072L));
        throw null;
    }

    /**
     * Stores the activity and builds a task that queries details for one decoded SKU. The task
     * runs at once on a ready client, or after a successful setup through SetupCallbackForwarder.
     */
    public final void attachActivity(final Activity activity) {
        Intrinsics.checkNotNullParameter(activity, StringDecoder.decode(-4808581516400L));
        this.activity = activity;
        final class QuerySkuDetailsTask extends Lambda implements Function0 {
            public QuerySkuDetailsTask() {
                super(0);
            }

            @Override
            public Object invoke() {
                List splitSkus = CollectionsKt.listOf(StringDecoder.decode(-973175721072L));
                ArrayList arrayList = new ArrayList<>(splitSkus);
                String skuType = StringDecoder.decode(-1007535459440L);
                StringDecoder.decode(-1033305263216L);
                BillingManager billingManager = BillingManager.this;
                BillingClientApi billingClientApi = billingManager.billingClient;
                if (billingClientApi == null) {
                    Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(-1686140292208L));
                    throw null;
                }
                // The listener is given the manager and the activity; every outcome below,
                // synchronous or asynchronous, is reported through it.
                SkuDetailsListener skuDetailsListener = new SkuDetailsListener(billingManager, activity);
                BillingClientImpl billingClientImpl = (BillingClientImpl) billingClientApi;
                BillingResult result;
                // A client that is not ready gets DISCONNECTED with no details, delivered
                // synchronously.
                if (!billingClientImpl.isReady()) {
                    result = BillingResponse.DISCONNECTED;
                    skuDetailsListener.onSkuDetailsResponse(result, null);
                } else if (TextUtils.isEmpty(skuType)) {
                    Logger.error("BillingClient", "Please fix the input params. SKU type can't be empty.");
                    result = BillingResponse.DEVELOPER_ERROR;
                    skuDetailsListener.onSkuDetailsResponse(result, null);
                } else {
                    ArrayList skuItems = new ArrayList<>();
                    for (String sku : (ArrayList<String>) arrayList) {
                        // An empty SKU throws instead of being reported through the listener.
                        if (TextUtils.isEmpty(sku)) {
                            throw new IllegalArgumentException("SKU must be set.");
                        }
                        skuItems.add(new SkuRequestItem(sku));
                    }
                    // The query is allowed 30000 ms, and SkuDetailsTimeout reports to the same
                    // listener on expiry. A null future means it never started, so the client's
                    // failure result is reported instead.
                    if (billingClientImpl.executeAsync(new SkuDetailsQueryTask(billingClientImpl, skuType, skuItems, skuDetailsListener),
                            30000L, new SkuDetailsTimeout(skuDetailsListener)) == null) {
                        result = billingClientImpl.getFailureResult();
                        skuDetailsListener.onSkuDetailsResponse(result, null);
                    }
                }
                return Unit.INSTANCE;
            }
        }
        Function0<Unit> task = new QuerySkuDetailsTask();
        BillingClientApi billingClientApi = this.billingClient;
        if (billingClientApi != null) {
            if (billingClientApi.isReady()) {
                task.invoke();
                return;
            } else {
                // The forwarder runs the task only for setup code 0, so a failed setup never
                // queries SKU details.
                startConnection(new SetupCallbackForwarder(task));
                return;
            }
        }
        Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(-4847236222064L));
        throw null;
    }

    /**
     * Because the POST path starts with a slash, Retrofit resolves it against the host of the base
     * URL and drops any path part of that URL.
     */
    public interface ValidationApi {
        @Headers("Content-Type: application/json")
        @POST("/v1/launcher/validate")
        Call<ValidationResponse> validatePurchase(@Body JsonObject validationRequest);
    }

    /**
     * Ends the billing connection and adjusts the given state by installer before storing it as
     * storedVersion. It then either resets or restarts LauncherKeyService, depending on how the
     * launcher package was installed.
     */
    public final void updateAppState(int i) {
        App.Companion companion = App.Companion;
        App app = companion.getInstance();
        // Runs first, so it throws if billingClient was never set.
        endConnection();
        Application application = companion.getInstance();
        String installer = application.getPackageManager().getInstallerPackageName(application.getPackageName());
        String versionValue;
        // An installer that is neither decoded value replaces i with another decoded constant.
        if (!Intrinsics.areEqual(installer, StringDecoder.decode(-7325432351856L))
                && !Intrinsics.areEqual(installer, StringDecoder.decode(-7411331697776L))) {
            versionValue = StringDecoder.decode(-7561655553136L);
            i = Integer.parseInt(versionValue);
        } else if (Integer.parseInt(StringDecoder.decode(-7523000847472L)) == i) {
            Objects.requireNonNull(BuildInfo.versionCode);
            versionValue = BuildInfo.versionCode;
            i = Integer.parseInt(versionValue);
        }
        app.storedVersion = i;
        boolean installedFromPlayStore = false;
        try {
            Application instance = App.instance;
            if (instance == null) {
                Intrinsics.throwUninitializedPropertyAccessException("instance");
                throw null;
            }
            PackageManager packageManager = instance.getPackageManager();
            String packageName = KnownPackages.launcherPackage;
            // A missing package throws NameNotFoundException and a disabled one fails this test;
            // either way installedFromPlayStore stays false.
            if (packageManager.getApplicationInfo(packageName, 0).enabled) {
                if (Intrinsics.areEqual(packageManager.getInstallerPackageName(packageName), StringDecoder.decode(-7604605226096L))) {
                    installedFromPlayStore = true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Treated as not installed
        }
        if (!installedFromPlayStore) {
            // With no network, the reset is only recorded through resetPending, which also blocks
            // the service restart below.
            if (!LauncherUtilities.isNetworkConnected(app)) {
                app.resetPending = true;
            } else {
                App.Companion.resetOnVersionChange();
            }
        } else {
            int storedVersion = app.storedVersion;
            Objects.requireNonNull(BuildInfo.versionCode);
            // The restart happens only when storedVersion differs from the current versionCode and
            // no reset is pending.
            if (storedVersion != Integer.parseInt(BuildInfo.versionCode) && !app.resetPending) {
                try {
                    App instance = App.instance;
                    if (instance == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("instance");
                        throw null;
                    }
                    // The service is stopped first so the start below launches it again; a failure
                    // to stop is ignored.
                    Intent intent = new Intent(instance, LauncherKeyService.class);
                    try {
                        Application stopContext = App.instance;
                        if (stopContext == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("instance");
                            throw null;
                        }
                        stopContext.stopService(intent);
                    } catch (Exception e) {
                        // Ignored
                    }
                    Context startContext = App.instance;
                    if (startContext == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("instance");
                        throw null;
                    }
                    // From API 26, starting a service from the background needs
                    // startForegroundService.
                    if (Build.VERSION.SDK_INT >= 26) {
                        startContext.startForegroundService(intent);
                        return;
                    }
                    startContext.startService(intent);
                } catch (NullPointerException e) {
                    // Ignored
                }
            }
        }
    }

    /**
     * Only a ready client is torn down; a client that is not ready is left in its current state. A
     * null billingClient throws.
     */
    public final void endConnection() {
        BillingClientApi billingClientApi = this.billingClient;
        if (billingClientApi != null) {
            if (billingClientApi.isReady()) {
                BillingClientApi billingClientApi2 = this.billingClient;
                if (billingClientApi2 != null) {
                    BillingClientImpl billingClientImpl = (BillingClientImpl) billingClientApi2;
                    try {
                        billingClientImpl.helper.unregisterReceiver();
                        BillingServiceConnection billingServiceConnection = billingClientImpl.serviceConnection;
                        if (billingServiceConnection != null) {
                            // The listener is cleared and the disconnected flag set under the
                            // connection's lock, so a callback already running sees one consistent
                            // state.
                            synchronized (billingServiceConnection.lock) {
                                billingServiceConnection.listener = null;
                                billingServiceConnection.disconnected = true;
                            }
                        }
                        // Unbinding happens only when a service was actually bound, so the context
                        // never unbinds a connection it does not hold.
                        if (billingClientImpl.serviceConnection != null && billingClientImpl.service != null) {
                            Logger.debug("BillingClient", "Unbinding from service.");
                            billingClientImpl.context.unbindService(billingClientImpl.serviceConnection);
                            billingClientImpl.serviceConnection = null;
                        }
                        billingClientImpl.service = null;
                        ExecutorService executorService = billingClientImpl.executor;
                        if (executorService != null) {
                            // shutdownNow interrupts running tasks, such as the purchase and SKU
                            // queries.
                            executorService.shutdownNow();
                            billingClientImpl.executor = null;
                        }
                    } catch (Exception e) {
                        String valueOf = String.valueOf(e);
                        Logger.error("BillingClient", new StringBuilder(valueOf.length() + 48)
                                .append("There was an exception while ending connection: ").append(valueOf).toString());
                    } finally {
                        // The state is set to closed even after an exception, so this client
                        // cannot connect again; startConnection builds a new one.
                        billingClientImpl.state = 3;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(-4748451974256L));
                    throw null;
                }
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(-4688322432112L));
            throw null;
        }
    }
}
