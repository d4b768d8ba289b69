package projekt.launcher;

import kotlin.Lazy;
import kotlin.LazyKt;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.ColorUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.launcher3.Launcher;
import com.android.launcher3.NexusClient;
import com.android.launcher3.OverlayClient;
import com.android.launcher3.ThemeUtils;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The launcher activity of this app.
 */
public class ProjektLauncher extends Launcher {

    /**
     * Dialogs to show when the launcher next resumes, by key.
     */
    public static final Set<String> pendingDialogKeys = new LinkedHashSet<>();

    /**
     * Set while the settings change the configuration, so the launcher is not rebuilt meanwhile.
     */
    public static boolean ignoreConfigChanges;

    /**
     * True until a settings screen's search has built its preference index; set again when that
     * screen is gone, so the next one indexes its pages once.
     */
    public static boolean preferenceIndexPending = true;

    /**
     * The values a settings reset writes back, by preference key; a null value removes the key.
     */
    public final Map<String, Object> prefDefaults = new LinkedHashMap<>();

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final NexusClient nexusClient = new NexusClient();

    /**
     * The dialog is built on the first getValue, not when the launcher is created.
     */
    public final Lazy<Object> purchaseDialog = LazyKt.lazy(new ProjektLauncherDialogLambda(0, this));

    /**
     * Either animator may come back null; the code below checks before using it.
     */
    private final Lazy<Object> workspaceFadeOut = LazyKt.lazy(new WorkspaceAnimatorLambda(0, this));
    private final Lazy<Object> workspaceFadeIn = LazyKt.lazy(new WorkspaceAnimatorLambda(1, this));

    private final BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A reload fades the workspace out first, then recreates the launcher from the
            // settings.
            recreateAfterFade(() -> new RecreateLauncherSettingsContinuation(ProjektLauncher.this).run());
        }
    };

    private final SharedPreferences.OnSharedPreferenceChangeListener accentListener = (prefs, key) -> {
        // Only a change of the accent colour recreates the launcher; other preference keys are
        // ignored.
        if ("pref_launcher_accent_color".equals(key)) {
            recreateAfterFade(() -> new RecreateLauncherContinuation(this).run());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this process reach
        // it; unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(reloadReceiver,
                new IntentFilter("projekt.launcher.activity.action.RELOAD"));
        // The listener is registered here and removed in onDestroy, so a destroyed launcher is
        // never called back.
        App.getPreferences().registerOnSharedPreferenceChangeListener(accentListener);
        mainHandler.post(new ProfileAppsLoader(this));
        // The callbacks are set before the client connects, so they are already in place when the
        // connection starts.
        workspace.callbacksHolder.callbacks = new OverlayClient(nexusClient).screenCallbacks;
        nexusClient.connect(this);
        // A recreated launcher fades its workspace back in once it is on screen.
        if (savedInstanceState != null) {
            getRootView().post(() -> {
                ValueAnimator fadeIn = (ValueAnimator) workspaceFadeIn.getValue();
                if (fadeIn != null) {
                    fadeIn.start();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // remove is true only while the key is queued, so each queued key shows the dialog once.
        if (pendingDialogKeys.remove("show_purchase_dialog")) {
            ((AlertDialog) purchaseDialog.getValue()).show();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // super always runs; only the root view rebuild is skipped while the settings hold the
        // flag.
        if (!ignoreConfigChanges) {
            new RecreateRootViewContinuation(this).run();
        }
    }

    @Override
    protected void onDestroy() {
        // Each registration from onCreate is undone here, before super.onDestroy.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(reloadReceiver);
        App.getPreferences().unregisterOnSharedPreferenceChangeListener(accentListener);
        nexusClient.disconnect(this);
        super.onDestroy();
    }

    /**
     * Fades the workspace out, then runs the continuation; at once when there is nothing to fade.
     */
    private void recreateAfterFade(Runnable continuation) {
        ValueAnimator fadeOut = (ValueAnimator) workspaceFadeOut.getValue();
        if (fadeOut == null) {
            continuation.run();
            return;
        }
        fadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                continuation.run();
            }
        });
        fadeOut.start();
    }

    /**
     * Tints the dialog's background with the accent colour once shown, with button text that
     * stays readable on it.
     */
    public void setupDialogTheme(AlertDialog dialog) {
        int accent = ThemeUtils.getAccentColor(this);
        // Below half luminance the accent counts as dark and gets white text; pure blue, at about
        // 0.07, gets white, and a light yellow gets black.
        int textColor = ColorUtils.calculateLuminance(accent) < 0.5 ? Color.WHITE : Color.BLACK;
        // The colours are applied once the dialog shows, so this must be called before show().
        dialog.setOnShowListener(new DialogShowListener(dialog, textColor, this));
    }

    public NexusClient getNexusClient() {
        return nexusClient;
    }
}
