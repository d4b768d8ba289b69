/*
 * On creation, the application publishes itself through a static field and starts the billing
 * connection. It initialises the Sesame bridge with a dispatcher that passes callbacks to the
 * static listener set, registers package and connectivity receivers, and aligns AppCompat's
 * default night mode with the launcher theme. Launcher preferences and the store are built lazily
 * on first access by their provider functions, both from the current application. The Companion
 * exposes these shared objects; its getInstance and getPaymentManager throw until onCreate has
 * assigned the fields. resetOnVersionChange needs a running launcher and compares storedVersion,
 * which starts at -1 here, with the build's version code.
 */
package projekt.launcher;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.CountDownTimer;

import com.android.launcher3.BillingManager;
import com.android.launcher3.ConnectivityReceiver;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.LauncherPrefs;
import com.android.launcher3.BuildInfo;
import com.android.launcher3.Store;
import com.android.launcher3.ThemeUtils;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import ninja.sesame.lib.bridge.v1.SesameFrontend;
import ninja.sesame.lib.bridge.v1.SesameInitOnComplete;

public class App extends Application {

    /**
     * Built by PreferencesProvider on the first getValue(); Kotlin's default lazy is synchronized,
     * so concurrent first calls still create one instance.
     */
    public static final Lazy<LauncherPrefs> preferencesHolder =
            LazyKt.lazy(PreferencesProvider.instance);

    public static final Lazy<Store> storeHolder = LazyKt.lazy(StoreProvider.instance);

    /**
     * Listeners that SesameConnectionDispatcher notifies; onCreate empties the set before the
     * bridge is initialised.
     */
    public static final Set<SesameInitOnComplete> connectionListeners = new HashSet<>();
    public static final Map<String, Boolean> booleanOverrides = new HashMap<>();
    public static final Set<CountDownTimer> activeTimers = new HashSet<>();
    public static final Companion Companion = new Companion(null);

    /**
     * Assigned at the start of onCreate; Companion.getInstance throws while it is still null.
     */
    @SuppressLint("StaticFieldLeak")
    public static App instance;
    @SuppressLint("StaticFieldLeak")
    public static BillingManager paymentManager;

    /**
     * Registered in onCreate for package added, changed, removed and replaced broadcasts.
     */
    public final BroadcastReceiver packageReceiver = new PackageChangeReceiver();

    public boolean resetPending;
    /**
     * resetOnVersionChange treats any value unequal to the parsed build version code as a version
     * change, so the initial -1 counts as one against any other code.
     */
    public int storedVersion = -1;

    @Override
    public void onCreate() {
        // Set before super.onCreate so code reached during the rest of startup can call
        // Companion.getInstance.
        instance = this;
        super.onCreate();
        final BillingManager manager = new BillingManager(this);
        // When setup reports code 0, the listener reaches this manager through
        // Companion.getPaymentManager, which reads the static field assigned on the next line.
        manager.startConnection(new PaymentResultListener());
        paymentManager = manager;

        connectionListeners.clear();
        SesameFrontend.init(this, new SesameConnectionDispatcher());

        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry package: URIs, and a filter with no data scheme would match
        // none of them.
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);

        registerReceiver(new ConnectivityReceiver(),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // Keep the default night mode in step with the selected theme mode.
        final boolean nightActive = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES;
        final int ordinal = ThemeUtils.getLauncherTheme(this).ordinal();
        // Ordinal 0 turns night mode off if it is on, ordinals 1 to 3 turn it on if it is off, and
        // any higher ordinal leaves the current mode alone; for example, ordinal 2 with the mode
        // not YES sets it to YES.
        if (ordinal != 0) {
            if ((ordinal == 1 || ordinal == 2 || ordinal == 3) && !nightActive) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            }
        } else if (nightActive) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    public static final SharedPreferences getPreferences() {
        return preferencesHolder.getValue().sharedPrefs;
    }

    /**
     * A null argument throws from the null check; removing a listener that is not in the set
     * changes nothing.
     */
    public static final void removeConnectionListener(final SesameInitOnComplete
                                                        sesameInitOnComplete) {
        Intrinsics.checkNotNullParameter(sesameInitOnComplete, "sesameInitOnComplete");
        connectionListeners.remove(sesameInitOnComplete);
    }

    public static final LauncherPrefs getLauncherPrefs() {
        return preferencesHolder.getValue();
    }

    /**
     * Accessors for the shared application objects; the constructor's marker argument is not used,
     * and App passes null.
     */
    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
        }

        public final Store getStore() {
            return App.storeHolder.getValue();
        }

        public final App getInstance() {
            final App app = App.instance;
            // The helper always throws, so the following statement is never reached.
            if (app == null) {
                Intrinsics.throwUninitializedPropertyAccessException("instance");
                throw null;
            }
            return app;
        }

        public final LauncherPrefs getPrefsHolder() {
            return App.preferencesHolder.getValue();
        }

        public final SharedPreferences getPrefs() {
            return getPrefsHolder().sharedPrefs;
        }

        public final BillingManager getPaymentManager() {
            final BillingManager manager = App.paymentManager;
            // Throws until onCreate has assigned the field.
            if (manager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("paymentManager");
                throw null;
            }
            return manager;
        }

        /**
         * When the stored version differs from the current version code, clears the pending
         * purchase and review prompts and, if a reset was requested, restores the default
         * preferences and removes the custom font files. The launcher is then asked to reload.
         */
        public final void resetOnVersionChange() {
            // Returns without reloading when no launcher state exists yet or it holds no launcher.
            final LauncherAppState holder = LauncherAppState.getInstanceNoCreate();
            if (holder == null) return;
            final Launcher current = holder.launcher;
            if (current == null) return;
            // Throws ClassCastException if the held launcher is not a ProjektLauncher.
            final ProjektLauncher launcher = (ProjektLauncher) current;

            // Integer.parseInt throws NumberFormatException if the version code is not a plain
            // integer; only on a mismatch are the prompts cleared and the editor committed.
            if (App.Companion.getInstance().storedVersion != Integer.parseInt(BuildInfo.versionCode)) {
                ProjektLauncher.pendingDialogKeys.remove("show_purchase_dialog");
                SharedPreferences.Editor editor = App.Companion.getPrefs().edit();

                Intrinsics.checkNotNullExpressionValue(editor, "editor");
                editor.remove("review_later");
                editor.remove("has_shown_pro_dialog");

                // If the version code changed and a reset was requested, we restore defaults.

                if (App.Companion.getInstance().storedVersion != Integer.parseInt(
                        BuildInfo.versionCode) && App.Companion.getPrefs().getBoolean(
                        "reset_after_restart", false)) {

                    // The inner version test repeats the outer one, so only the
                    // reset_after_restart flag decides here; a null default removes its key, and
                    // other defaults are written only when the stored value differs.
                    for (Map.Entry<String, Object> entry : launcher.prefDefaults.entrySet()) {

                        final String key = entry.getKey();
                        final Object value = entry.getValue();

                        if (value == null) {
                            editor.remove(key);
                        } else if (value instanceof String) {
                            // Because the default is also the fallback, a missing key reads back
                            // equal and is not written.
                            if (!Intrinsics.areEqual(App.Companion.getPrefs().getString(
                                    key, (String) value), value)) {

                                editor.putString(key, (String) value);
                            }
                        } else if (value instanceof Boolean) {
                            if (!Intrinsics.areEqual(App.Companion.getPrefs().getBoolean(
                                    key, (Boolean) value), value)) {

                                editor.putBoolean(key, (Boolean) value);
                            }
                        } else if (value instanceof Integer) {
                            int oldValue = App.Companion.getPrefs().getInt(key, (Integer) value);
                            // The instanceof test is always true in this branch, so only the
                            // comparison counts; for example, default 5 with stored 3 writes 5.
                            if (!(value instanceof Integer) || oldValue != ((Number) value).intValue()) {
                                editor.putInt(key, ((Number) value).intValue());
                            }
                        } else if (value instanceof Set) {
                            // This compares references, so a stored set is rewritten unless it is
                            // the very same object as the default, even when the contents match.
                            if (App.Companion.getPrefs().getStringSet(
                                    key, (Set) value) != value) {

                                editor.putStringSet(key, (Set<String>) value);
                            }
                        }
                    }

                    // Results of delete are ignored, so a font file that is absent is simply
                    // skipped.
                    new File(getInstance().getFilesDir(), "primary_font.ttf").delete();
                    new File(getInstance().getFilesDir(), "secondary_font.ttf").delete();
                    new File(getInstance().getFilesDir(), "smartspace_font.ttf").delete();
                    // Cleared in the same commit, so a later version change does not reset again
                    // unless the flag is set anew.
                    editor.putBoolean("reset_after_restart", false);
                }

                // Commit synchronously before the reload broadcast is sent.
                editor.commit();
            }
            // Sent on every call that reaches a launcher, whether or not the version changed.
            LocalBroadcastManager.getInstance(launcher).sendBroadcast(
                    new Intent("projekt.launcher.activity.action.RELOAD"));
        }
    }
}
