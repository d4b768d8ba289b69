/*
 * Gathers static helpers for the launcher: API-level flags, unit and rect math, view coordinate
 * mapping, package and intent queries, preference-backed settings, and JSON storage of drawer tabs
 * and folders. Most methods stand alone. The drawer tab methods form a cycle: getDrawerTabs parses
 * the stored JSON and rebuilds shortcut intents, assignMissingTabIds fills in missing IDs, and
 * saveDrawerTabs writes the list back through getGson. The two coordinate-mapping methods share
 * the static scratch buffers tempPoints, transformMatrix and tempMatrix. Several methods reach the
 * running launcher through the LauncherAppState and App singletons, so they need those to be set
 * up.
 */
package com.android.launcher3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.os.SystemClock;
import android.os.TransactionTooLargeException;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TtsSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.preference.Preference;

import com.android.launcher3.compat.LauncherAppsCompat;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.preferences.ProListPreference;
import projekt.launcher.providers.DrawerFolderInfo;
import projekt.launcher.utils.CustomAppFilter;

public final class LauncherUtilities {

    /**
     * Each SDK flag is computed once, when the class loads, from the device's API level, so
     * callers can branch without repeating the comparison.
     */
    public static final boolean sdkAtLeastR = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    public static final boolean sdkAtLeastQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    public static final boolean sdkAtLeastP = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    public static final boolean sdkAtLeastOreoMr1 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1;
    public static final boolean sdkAtLeastOreo = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    public static final boolean sdkAtLeastNougatMr1 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;
    public static final boolean sdkAtLeastNougat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    public static final boolean sdkAtLeastMarshmallow = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    public static final boolean sdkAtLeastLollipopMr1 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;
    /**
     * The wallpaper dimmer follows the system dark theme, which Android has from Q.
     */
    public static final boolean isDimmerSupported = sdkAtLeastQ;

    public static final boolean hasMinimumSdk = true;

    /**
     * The launcher is in a state of debug.
     */
    public static final boolean isDebugBuild = Build.TYPE.toLowerCase(Locale.ROOT).contains("debug")
            || Build.TYPE.toLowerCase(Locale.ROOT).equals("eng");

    /**
     * Used to trim strings.
     */
    public static final Pattern TRIM_PATTERN = Pattern.compile("^[\\s|\\p{javaSpaceChar}]*(.*?)[\\s|\\p{javaSpaceChar}]*$");

    /**
     * Scratch storage shared by mapCoordinatesToAncestor and mapCoordinatesToDescendant; each call
     * overwrites it before use, so it holds no meaning between calls.
     */
    public static final float[] tempPoints = new float[2];
    public static final Matrix transformMatrix = new Matrix();
    public static final Matrix tempMatrix = new Matrix();

    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With 4 processors the pool keeps 5 core threads and may grow to 9.
     */
    public static final int CORE_POOL_SIZE = CPU_COUNT
            + 1;
    public static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;

    /**
     * The work queue is an unbounded LinkedBlockingQueue, so once CORE_POOL_SIZE threads are busy
     * new tasks wait in the queue; ThreadPoolExecutor adds threads beyond the core only when the
     * queue refuses a task. Threads above the core count end after one idle second.
     */
    public static final Executor backgroundExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
            1, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

    /**
     * Returns whether the system reports that booting has completed.
     */
    public static boolean isBootCompleted() {
        // Starts at "1" so that a failed reflective lookup and an empty property both count as
        // booted; only a read that returns some other non-empty value yields false.
        String booted = "1";
        try {
            // SystemProperties is a hidden platform class, so it is reached by reflection; any
            // exception from the lookup or the invoke lands in the catch below.
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getDeclaredMethod("get", String.class);
            booted = (String) get.invoke(null, "sys.boot_completed");
            if (TextUtils.isEmpty(booted)) booted = "1";
        } catch (Exception e) {
            Log.d("Launcher.Utilities", "Unable to read system properties");
        }
        return "1".equals(booted);
    }

    /**
     * Compares the installed companion package's versionCode with the version in the integer
     * resource. When the package is missing, versionCode falls back to 1, so an update is reported
     * whenever the resource value is above 1.
     */
    public static boolean needsCompanionUpdate(Context context) {
        PackageManager packageManager = context.getPackageManager();
        int versionCode;
        int currentVersion;
        try {
            versionCode = packageManager.getPackageInfo("projekt.hyperion.dock", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Launcher.Utilities", "projekt.hyperion.dock + is not installed!");
            versionCode = 1;
        }
        currentVersion = context.getResources().getInteger(R.integer.google_companion_version_code);
        return versionCode < currentVersion;
    }

    /**
     * Swallows only IOException; a null argument throws NullPointerException from the close call.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException e) {
        }
    }

    @SuppressLint("ApplySharedPref")
    public static void restartLauncher() {
        // commit() writes synchronously, which matters because the next line kills the process; a
        // pending apply() could be lost when the process dies, and the flag with it.
        App.getPreferences().edit().putBoolean("reset_after_restart", true).commit();
        Process.killProcess(Process.myPid());
    }

    /**
     * Blur needs the stored preference on, a screen that ScreenUtils does not report as large, and
     * a device profile that is not a tablet. isTablet returns false when no launcher is running,
     * so that last check passes then.
     */
    public static boolean shouldEnableDrawerBlur(Context context) {
        LauncherPrefs launcherPrefs = App.getLauncherPrefs();
        boolean blurEnabled = launcherPrefs.sharedPrefs.getBoolean("pages_enable_drawer_blur", false);
        boolean notLargeScreen = !ScreenUtils.isLargeScreen(context);
        return blurEnabled && notLargeScreen && !isTablet();
    }

    /**
     * Logs that a gesture or shortcut action ran.
     */
    public static void logActionDone() {
        Log.d("Actions", "Launcher action done");
    }

    /**
     * Maps the stored key to a factor: "fast" gives 0.5, "slow" gives 2 and "default" gives 1.
     */
    public static float getAnimationSpeed() {
        LauncherPrefs launcherPrefs = App.getLauncherPrefs();
        String key = launcherPrefs.sharedPrefs.getString("pref_animation_speed", "default");
        float f = 1.0f;

        if (key != null) {
            switch (key) {
                case "fast":
                    return 0.5f;

                case "slow":
                    return 2f;

                case "default":
                    return f; // Normal
            }
        }
        // Any other value, or a stored null, reaches this point: it is logged, the entry is
        // removed so the next read gets the "default" fallback, and 1 is returned.
        Log.e("Prefs", "Animation speed " + key + " not supported");
        launcherPrefs.sharedPrefs.edit().remove("pref_animation_speed").apply();
        return f; // Normal
    }

    public static boolean isRtl(Resources res) {
        return (res.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL);
    }

    /**
     * Returns the CATEGORY_LAUNCHER activities whose packages also answer at least one action in
     * IconsHandler.ACTIONS; each activity appears once for each time the launcher query lists it,
     * however many actions its package handles.
     */
    public static List<ResolveInfo> queryLauncherActivities(Context context) {
        // Result list
        List<ResolveInfo> finalActivities = new ArrayList<>();

        List<ResolveInfo> allActivitiesList = new ArrayList<>();
        List<String> packageWithLauncher = new ArrayList<>();

        // Get all activities that handle any of the known actions
        for (String action : IconsHandler.ACTIONS) {
            Intent intent = new Intent(action);
            List<ResolveInfo> launchersList = context.getPackageManager().queryIntentActivities(intent,
                    PackageManager.GET_META_DATA);
            allActivitiesList.addAll(launchersList);
        }

        // Get all packages names
        for (ResolveInfo info : allActivitiesList) {
            packageWithLauncher.add(info.activityInfo.packageName);
        }

        // Query all launcher activities
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> fullActivitiesList = context.getPackageManager().queryIntentActivities(intent,
                PackageManager.GET_META_DATA);
        for (ResolveInfo info : fullActivitiesList) {
            // Keeps only the launchable activities of packages that also handle one of
            // IconsHandler.ACTIONS. packageWithLauncher is a List, so the contains check is
            // linear and can hold duplicates.
            if (packageWithLauncher.contains(info.activityInfo.packageName)) {
                finalActivities.add(info);
            }
        }
        return finalActivities;
    }

    /**
     * Reads a class name from the string resource and, when it is non-empty, loads that class and
     * builds it through its (Context) constructor. Any listed reflection failure is logged and
     * falls through to iFace's no-argument constructor; a failure there is rethrown as
     * RuntimeException.
     */
    public static <T> T createOverridableInstance(
            Class<T> iFace, Context context, int overrideResId) {
        String overrideClassName = context.getString(overrideResId);
        if (!TextUtils.isEmpty(overrideClassName)) {
            try {
                Class cls = Class.forName(overrideClassName);
                T instance = (T) cls.getDeclaredConstructor(Context.class).newInstance(context);
                return instance;
            } catch (ClassNotFoundException | InstantiationException | IllegalAccessException
                    | ClassCastException | NoSuchMethodException | InvocationTargetException e) {
                Log.e("Launcher.Utilities", "Bad overriden class " + overrideClassName, e);
            }
        }
        try {
            // Class.newInstance needs iFace to be a concrete class with an accessible no-argument
            // constructor; an interface or abstract class ends in InstantiationException and so in
            // the RuntimeException below.
            return iFace.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Normalizes progress against the input range using absolute distances, eases it with the
     * interpolator, and lerps into the output range. With a linear interpolator, progress 5 on
     * 0..10 mapped to 100..200 gives 0.5 and then 150. Because of Math.abs, progress -5 also gives
     * 0.5, and values past inMax give fractions above 1, which lerp extrapolates.
     */
    public static float mapToRange(float progress, float inMin, float inMax, float outMin,
                                   float outMax, Interpolator interpolator) {
        // A zero-length input range would divide by zero, and a zero-length output range can only
        // yield outMin, so both cases return outMin early.
        if (inMin == inMax || outMin == outMax) {
            Log.d("Launcher.Utilities", "mapToRange: range has 0 length");
            return outMin;
        }

        float percentage = interpolator.getInterpolation(
                Math.abs(progress - inMin) / Math.abs(inMax - inMin));
        return lerp(percentage, outMin, outMax);

    }

    /**
     * Compresses a Bitmap into a byte array.
     *
     * @param original Bitmap to compress.
     * @return a byte array representation of the Bitmap.
     */
    public static byte[] bitmapToByteArray(Bitmap original) {
        // Sizes the buffer at four bytes per pixel, the raw ARGB_8888 footprint, so a compressed
        // PNG usually fits without the stream growing; a 48 by 48 bitmap reserves 9216 bytes.
        final int size = original.getWidth() * original.getHeight() * 4;
        ByteArrayOutputStream out = new ByteArrayOutputStream(size);
        try {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            original.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            return out.toByteArray();
        } catch (IOException ignored) {
            Log.w("Launcher.Utilities", "Could not write bitmap"); // Non-issue as we fallback to null
            return null;
        }
    }

    /**
     * Ensure that a shortcut intent is a valid launcher activity intent.
     *
     * @param intent The intent that contains an expanded shortcut.
     * @return True if the intent is valid.
     */
    public static boolean isPlainLauncherIntent(Intent intent) {
        // Returns true only for an ACTION_MAIN intent with an explicit component, exactly one
        // category that is CATEGORY_LAUNCHER, no data URI, and either no extras bundle or an empty
        // one; a null intent gives false.
        boolean result = false;
        if (intent != null && Intent.ACTION_MAIN.equals(intent.getAction())
                && intent.getComponent() != null && intent.getCategories() != null
                && intent.getCategories().size() == 1
                && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                && TextUtils.isEmpty(intent.getDataString())) {
            Bundle extra = intent.getExtras();
            result = extra == null || extra.keySet().isEmpty();
        }
        return result;
    }

    /**
     * Returns the text with a {@link TtsSpan} that gives {@code ttsText} as its
     * spoken representation.
     *
     * @param text The input text we want annotated for TTS
     * @return The CharSequence contains TTS span with alternative representation
     */
    public static CharSequence withTtsSpan(CharSequence text, String ttsText) {
        SpannableString message = new SpannableString(text);
        // The span covers the whole string, and INCLUSIVE_INCLUSIVE stretches it over text later
        // inserted at either end. The text is wrapped in a new SpannableString, so the span is
        // added to that copy, not to the caller's CharSequence.
        message.setSpan(new TtsSpan.TextBuilder(ttsText).build(),
                0, message.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return message;
    }

    /**
     * Parses the JSON stored under "drawer_tabs" into DrawerFolderInfo objects, sorts them with
     * DrawerFolderComparator.COMPARATOR and rebuilds each shortcut's intent from its flattened
     * component string. Empty storage, a null or empty parse result and a parse failure all return
     * a new empty list; a failure also clears the stored value, so the same bad JSON is not read
     * again.
     */
    public static List<DrawerFolderInfo> getDrawerTabs() {
        LauncherPrefs launcherPrefs = App.getLauncherPrefs();
        String prefTab = launcherPrefs.sharedPrefs.getString("drawer_tabs", "");
        List<DrawerFolderInfo> tabs;
        if (TextUtils.isEmpty(prefTab)) {
            return new ArrayList<>();
        } else {
            GsonBuilder builder = new GsonBuilder();
            // Gson cannot construct the CharSequence interface, so CharSequence fields are read
            // back as plain Strings.
            builder.registerTypeAdapter(CharSequence.class, new JsonDeserializer() {
                @Override
                public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                    return json.getAsString();
                }
            });
            Gson gson = builder.create();
            try {
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // DrawerFolderInfo items rather than untyped maps.
                Type tagList = new TypeToken<List<DrawerFolderInfo>>() {
                }.getType();
                tabs = gson.fromJson(prefTab, tagList);
            } catch (Exception e) {
                App.getLauncherPrefs().setDrawerTabs("");
                return new ArrayList<>();
            }
            if (tabs == null || tabs.isEmpty()) {
                return new ArrayList<>();
            } else {
                Collections.sort(tabs, DrawerFolderComparator.COMPARATOR);
                for (DrawerFolderInfo tab : tabs) {
                    for (ShortcutInfo shortcutInfo : tab.contents) {
                        // Each shortcut whose component string unflattens gets a fresh intent from
                        // ComponentIntentFactory; a null or unparsable string leaves
                        // shortcutInfo.intent as Gson produced it.
                        if (shortcutInfo.componentName != null) {
                            ComponentName componentName = ComponentName.unflattenFromString(shortcutInfo.componentName);
                            if (componentName != null) {
                                shortcutInfo.intent = ComponentIntentFactory.createIntent(componentName);
                            }
                        }
                    }
                }
                return tabs;
            }
        }
    }

    /**
     * Returns the stored int value of the app instance.
     */
    public static int getAppIntValue() {
        return App.instance.storedVersion;
    }

    /**
     * Scales the rect around its center point by the given factor.
     */
    public static void scaleRectAroundCenter(Rect r, float scale) {
        // Shifts the rect so its center sits at the origin, scales each edge, then shifts it back.
        // Example: (0,0,10,20) at 0.5 has center (5,10) and becomes (-5,-10,5,10). Adding 0.5 and
        // casting to int truncates toward zero, which gives (-2,-4,3,5), and the rect ends as
        // (3,6,8,15).
        if (scale != 1.0f) {
            int cx = r.centerX();
            int cy = r.centerY();
            r.offset(-cx, -cy);
            if (scale != 1.0f) {
                r.left = (int) (scale * r.left + 0.5f);
                r.top = (int) (scale * r.top + 0.5f);
                r.right = (int) (scale * r.right + 0.5f);
                r.bottom = (int) (scale * r.bottom + 0.5f);
            }
            r.offset(cx, cy);
        }
    }

    /**
     * Clamps x between min and max.
     */
    public static float clamp(float x, float min, float max) {
        // If min exceeds max, min wins: clamp(5, 10, 0) returns 10.
        return Math.max(min, Math.min(x, max));
    }

    /**
     * Converts a dp value to a px value
     */
    public static float dpToPx(float dp) {
        // Uses the display metrics of the system Resources rather than those of a Context, so the
        // density is that of the default display configuration.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, Resources.getSystem().getDisplayMetrics());
    }

    public static boolean isTouchWithinView(View view, float x, float y, float slop) {
        // Coordinates are in the view's own space. Slop widens every side, with left and top
        // inclusive and right and bottom exclusive: for a 100-wide view and slop 10, x from -10 up
        // to but not including 110 counts as inside.
        return (x >= -slop && y >= -slop && x < view.getWidth() + slop
                && y < view.getHeight() + slop);
    }

    /**
     * Tints the toolbar's title and back icon with the accent color.
     */
    public static void applyToolbarTitleColor(Context context, ActionBar target) {
        final int color = ThemeUtils.getAccentColor(context);
        Spanned title;
        // For an opaque ARGB color, toHexString yields eight digits; dropping the first two
        // removes the alpha byte and leaves RRGGBB for the font tag, so 0xFF112233 gives "112233".
        final String hex = Integer.toHexString(color).substring(2);
        title = Html.fromHtml(new StringBuilder()
                .append("<font color='#").append(hex).append("'>")
                .append(target.getTitle().toString())
                .append("</font>")
                .toString());
        target.setTitle(title);

        Drawable mDrawable = context.getDrawable(R.drawable.abc_ic_ab_back_material);
        // SRC_ATOP keeps the back arrow's shape and paints it in the accent color.
        mDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        target.setHomeAsUpIndicator(mDrawable);
    }

    /**
     * Converts a sp value to a px value given the display metrics
     */
    public static int spToPx(float sp, DisplayMetrics metrics) {
        // Rounds to the nearest pixel; sp also follows the font scale in the given metrics, so
        // 14sp at density 2 and font scale 1 gives 28.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                sp, metrics));
    }

    /**
     * Converts a dp value to a px value given the display metrics
     */
    public static int dpToPxRounded(float dp, DisplayMetrics metrics) {
        // Works like dpToPx but takes the caller's metrics and rounds to an int: 1.5dp at density
        // 3 gives 4.5, which rounds to 5.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, metrics));
    }

    /**
     * Returns a string in the form "column IN (values[0], values[1], ...)"
     */
    public static String formatInClause(String column, Iterable<?> values) {
        // Values are joined by their toString with no quoting or escaping, so ["a", "b"] yields
        // "col IN (a, b)" and an empty iterable yields "col IN ()".
        return String.format(Locale.ENGLISH, "%s IN (%s)", column, TextUtils.join(", ", values));
    }

    /**
     * A package that is not installed counts as not enabled.
     */
    public static boolean isPackageEnabled(PackageManager pm, String pkg) {
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(pkg, 0);
            return appInfo.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Applies {@link #TRIM_PATTERN} to the input; returns null for null input.
     */
    public static String trim(CharSequence input) {
        // The pattern is anchored at both ends, so only edge whitespace goes: "  ab c  " becomes
        // "ab c".
        if (input == null) return null;
        // The reluctant (.*?) leaves trailing whitespace to the class after it. The class also
        // matches a literal '|'.
        return TRIM_PATTERN.matcher(input).replaceAll("$1");
    }

    /**
     * Tints a preference's icon, title and summary according to whether it is enabled
     */
    public static void applyPreferenceState(Activity activity, Preference pref, boolean enabled) {
        // A null preference is ignored. The disabled alpha is read as a float from a dimen
        // resource, and the true argument resolves resource references first.
        if (pref == null) return;
        final Drawable icon = pref.getIcon();
        final CharSequence title = pref.getTitle();
        final CharSequence summary = pref.getSummary();
        final Resources res = activity.getResources();
        TypedValue value = new TypedValue();
        res.getValue(R.dimen.disabled_pref_alpha, value, true);
        float alpha = value.getFloat();
        // Disabled text keeps its RGB but scales the color's own alpha: an alpha byte of 255 with
        // a factor of 0.5 gives Math.round(127.5), which is 128.
        int textColor = enabled ? res.getColor(R.color.settings_icon_color) :
                res.getColor(R.color.disabled_pref_color);
        if (!enabled) {
            textColor = Color.argb(Math.round(Color.alpha(textColor) * alpha),
                    Color.red(textColor), Color.green(textColor), Color.blue(textColor));
        }
        if (icon != null) icon.setTint(textColor);
        // The ProListPreference dialog flag is updated on every call, whether enabled or not.
        if (pref instanceof ProListPreference)
            ((ProListPreference) pref).dialogEnabled = enabled;
        // Enabling stops here, so the listeners and tinted title and summary set by an earlier
        // disabled call stay in place.
        if (enabled) return;
        // While disabled, clicks go to GetPlusClickListener and value changes go through
        // PreferenceState.DEFAULT.
        pref.setOnPreferenceClickListener(new GetPlusClickListener(activity));
        pref.setOnPreferenceChangeListener(PreferenceState.DEFAULT);
        if (!TextUtils.isEmpty(title)) {
            SpannableString tinted = new SpannableString(title);
            tinted.setSpan(new ForegroundColorSpan(textColor),
                    0, tinted.length(), 0);
            pref.setTitle(tinted);
        }
        // The androidx Preference throws IllegalStateException from setSummary when a
        // SummaryProvider is set, so the summary is tinted only when there is none.
        if (!TextUtils.isEmpty(summary) && pref.getSummaryProvider() == null) {
            SpannableString tinted = new SpannableString(summary);
            tinted.setSpan(new ForegroundColorSpan(textColor),
                    0, tinted.length(), 0);
            pref.setSummary(tinted);
        }
    }

    /**
     * On Nougat and later, the WallpaperManager check is called by reflection, and any failure,
     * including a missing method, counts as allowed; older releases are always allowed.
     */
    public static boolean isWallpaperSetAllowed(Context context) {
        if (sdkAtLeastNougat) {
            try {
                WallpaperManager wallpaperManager = context.getSystemService(WallpaperManager.class);
                Method isSetWallpaperAllowed = wallpaperManager.getClass().getDeclaredMethod("isSetWallpaperAllowed");
                return (Boolean) isSetWallpaperAllowed.invoke(wallpaperManager);
            } catch (Exception e) {
                return true;
            }
        } else return true;
    }

    public static void restartLauncherDelayed(Context context) {
        // Schedules a one-shot HOME intent for this package 50 ms of elapsed time ahead, then
        // kills the process. The alarm must be set first because nothing after restartLauncher
        // runs. FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same request
        // code, and ELAPSED_REALTIME does not wake a sleeping device.
        PendingIntent launchIntent = PendingIntent.getActivity(context, 42,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                        .setPackage(context.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setExact(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 50, launchIntent);
        restartLauncher();
    }

    /**
     * Maps the point from the given descendant view coordinates to the ancestor coordinates
     */
    public static float mapCoordinatesToAncestor(View descendant, View ancestor, int[] inOutCoord, boolean includeRootScroll) {
        // Walks from the descendant up to, but not including, the ancestor, applying each view's
        // scroll, transform matrix and position, and returns the product of their scaleX values.
        // Example: a descendant at left 10, top 20, with no scroll or transform, maps (5, 5) to
        // (15, 25) and returns 1.
        float scale = 1.0f;
        tempPoints[0] = inOutCoord[0];
        tempPoints[1] = inOutCoord[1];
        View v = descendant;

        // The loop also ends on a null parent or, through the catch below, on a parent that is not
        // a View, so an ancestor outside the chain yields coordinates in the space of the topmost
        // view reached.
        while (v != ancestor && v != null) {
            // The descendant's own scroll is only applied when requested
            if (v != descendant || includeRootScroll) {
                tempPoints[0] -= v.getScrollX();
                tempPoints[1] -= v.getScrollY();
            }

            v.getMatrix().mapPoints(tempPoints);
            tempPoints[0] += v.getLeft();
            tempPoints[1] += v.getTop();
            scale *= v.getScaleX();

            try {
                v = (View) v.getParent();
            } catch (ClassCastException ignored) {
                break;
            }
        }
        // Math.round writes the final position back into the caller's array, dropping the
        // fraction.
        inOutCoord[0] = Math.round(tempPoints[0]);
        inOutCoord[1] = Math.round(tempPoints[1]);
        return scale;
    }

    /**
     * Finds the system apps resources with a broadcast
     */
    public static Pair<String, Resources> findSystemAppResources(String action, PackageManager pm) {
        // Returns the first receiver for the action that belongs to a system app and whose
        // resources load. Receivers whose resources cannot be found are logged and skipped, and
        // null means none qualified.
        for (ResolveInfo info : pm.queryBroadcastReceivers(new Intent(action), 0)) {
            ActivityInfo activityInfo = info.activityInfo;
            // Interested in just system apps
            if (activityInfo != null
                    && (activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                String pkgName = activityInfo.packageName;
                try {
                    Resources res = pm.getResourcesForApplication(pkgName);
                    return Pair.create(pkgName, res);
                } catch (PackageManager.NameNotFoundException e) {
                    Log.w("Launcher.Utilities", "Failed to find resources for " + pkgName);
                }
            }
        }
        return null;
    }

    /**
     * Linearly interpolate between the start and end values by the given amount
     */
    public static float lerp(float x, float a, float b) {
        // x is not clamped, so values outside 0..1 extrapolate: lerp(0.25, 10, 20) is 12.5 and
        // lerp(1.5, 10, 20) is 25.
        return (b - a) * x + a;
    }

    /**
     * Returns whether the current launcher's device profile is a tablet
     */
    public static boolean isTablet() {
        // Any link in the chain may be absent, such as before a launcher activity exists; a
        // missing link gives false.
        LauncherAppState mAppState = LauncherAppState.getInstance();
        if (mAppState != null) {
            Launcher mLauncher = mAppState.getLauncher();
            if (mLauncher != null) {
                DeviceProfile mGrid = mLauncher.getDeviceProfile();
                if (mGrid != null) {
                    return mGrid.isTablet();
                }
            }
        }
        return false;
    }

    public static void showGetPlusDialog(Activity activity) {
        // Builds and shows the dialog at once. The positive button goes to
        // MarketLinkClickListener, the neutral one to GetPlusIapListener, and cancel uses the
        // shared CancelOnClickListener.
        new MaterialAlertDialogBuilder(activity)
                .setTitle(R.string.home_category_get_plus_dialog_title)
                .setMessage(R.string.home_category_get_plus_dialog_summary)
                .setCancelable(true)
                .setPositiveButton(R.string.home_category_get_plus_play,
                        new MarketLinkClickListener(activity))
                .setNeutralButton(R.string.home_category_get_plus_iap,
                        new GetPlusIapListener(activity))
                .setNegativeButton(android.R.string.cancel, CancelOnClickListener.INSTANCE)
                .create()
                .show();
    }

    /**
     * Performs the gesture haptic
     */
    public static void performGestureHaptic() {
        // Haptics stay off unless "gesture_haptic" is set. FLAG_IGNORE_VIEW_SETTING makes the drag
        // layer vibrate even when its own haptic setting is off. This path needs a running
        // launcher with a drag layer.
        if (App.getLauncherPrefs().sharedPrefs.getBoolean("gesture_haptic", false)) {
            LauncherAppState.getInstance().getLauncher().getDragLayer()
                    .performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                            HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
        }
    }

    /**
     * Builds a Gson that leaves out ArrayList fields named "listeners" and every field declared as
     * LauncherListenerHolder, so saved JSON holds only data fields, and those fields are absent
     * when the JSON is read back.
     */
    public static Gson getGson() {
        GsonBuilder builder = new GsonBuilder();
        ExclusionStrategy[] strategies = new ExclusionStrategy[]{new ExclusionStrategy() {
            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }

            @Override
            public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                if (fieldAttributes.getDeclaredClass() == ArrayList.class) {
                    return fieldAttributes.getName().equals("listeners");
                } else return fieldAttributes.getDeclaredClass() == LauncherListenerHolder.class;
            }
        }};

        for (ExclusionStrategy iterator : strategies) {
            builder.setExclusionStrategies(iterator);
        }
        return builder.create();
    }

    /**
     * Serializes through getGson, so listener fields are left out, and stores the JSON that
     * getDrawerTabs later parses.
     */
    public static void saveDrawerTabs(List<DrawerFolderInfo> tabs) {
        String json = getGson().toJson(tabs);
        App.getLauncherPrefs().setDrawerTabs(json);
    }

    public static SharedPreferences getDevicePrefs(Context context) {
        // Opens a private SharedPreferences file by its fixed name, so every call reaches the same
        // file.
        return context.getSharedPreferences("projekt.launcher.device.prefs", Context.MODE_PRIVATE);
    }

    public static int getTextHeight(float textSize) {
        // Measures with a fresh Paint, so the default typeface is used. Bottom minus top spans the
        // full line extent, since top is negative, and ceil rounds any fraction up to a whole
        // pixel.
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.bottom - fm.top);
    }

    public static int getHotseatPages() {
        LauncherPrefs launcherPrefs = App.getLauncherPrefs();
        // Defaults to one page when the key is absent.
        return launcherPrefs.sharedPrefs.getInt("pref_hotseat_pages", 1);
    }

    public static void postAsyncRunnable(Handler handler, Runnable runnable) {
        // Message.obtain takes a pooled message that carries the runnable as its callback.
        // Asynchronous messages are not held back by synchronization barriers in the handler's
        // queue, so the runnable can run ahead of a pending frame traversal; setAsynchronous needs
        // API 22.
        Message msg = Message.obtain(handler, runnable);
        if (sdkAtLeastLollipopMr1) {
            msg.setAsynchronous(true);
        }
        handler.sendMessage(msg);
    }

    public static boolean isPowerSaveModeOn(Context context) {
        if (sdkAtLeastP) {
            // Always reported as off on P and above
            return false;
        }
        return ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isPowerSaveMode();
    }

    /**
     * Maps the point from the given view coordinates to the descendant view coordinates
     */
    public static void mapCoordinatesToDescendant(View currentDescendant, View target, int[] inputCoordinates) {
        // Builds the transform from the descendant's space to the target's: for each view below
        // the target, it undoes the scroll, applies the matrix and adds the position, and the
        // target adds only its scroll. Inverting that matrix maps a target-space point into the
        // descendant, the reverse of mapCoordinatesToAncestor. The target must be an ancestor,
        // because the loop stops only when it reaches it.
        transformMatrix.reset();
        while (currentDescendant != target) {
            transformMatrix.postTranslate(-currentDescendant.getScrollX(), -currentDescendant.getScrollY());
            transformMatrix.postConcat(currentDescendant.getMatrix());
            transformMatrix.postTranslate(currentDescendant.getLeft(), currentDescendant.getTop());
            currentDescendant = (View) currentDescendant.getParent();
        }
        transformMatrix.postTranslate(-currentDescendant.getScrollX(), -currentDescendant.getScrollY());
        // The inverse goes into the shared tempMatrix, and transformMatrix keeps the forward
        // transform.
        transformMatrix.invert(tempMatrix);
        tempPoints[0] = inputCoordinates[0];
        tempPoints[1] = inputCoordinates[1];
        tempMatrix.mapPoints(tempPoints);
        // Rounds like mapCoordinatesToAncestor, so a round trip through both methods can differ by
        // a pixel.
        inputCoordinates[0] = Math.round(tempPoints[0]);
        inputCoordinates[1] = Math.round(tempPoints[1]);
    }

    /**
     * Returns the saved drawer folders
     */
    public static List<DrawerFolderInfo> getDrawerFolders() {
        // Parses like getDrawerTabs but uses the "drawer_folders" key and does not sort, so
        // folders keep their stored order; a parse failure clears that key through
        // setDrawerFolders.
        LauncherPrefs launcherPrefs = App.getLauncherPrefs();
        String prefTab = launcherPrefs.sharedPrefs.getString("drawer_folders", "");
        List<DrawerFolderInfo> tabs;
        if (TextUtils.isEmpty(prefTab)) {
            return new ArrayList<>();
        } else {
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(CharSequence.class, new JsonDeserializer() {
                @Override
                public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                    return json.getAsString();
                }
            });
            Gson gson = builder.create();
            try {
                Type tagList = new TypeToken<List<DrawerFolderInfo>>() {
                }.getType();
                tabs = gson.fromJson(prefTab, tagList);
            } catch (Exception e) {
                App.getLauncherPrefs().setDrawerFolders("");
                return new ArrayList<>();
            }
            if (tabs == null || tabs.isEmpty()) {
                return new ArrayList<>();
            } else {
                for (DrawerFolderInfo tab : tabs) {
                    for (ShortcutInfo shortcutInfo : tab.contents) {
                        if (shortcutInfo.componentName != null) {
                            ComponentName componentName = ComponentName.unflattenFromString(shortcutInfo.componentName);
                            if (componentName != null) {
                                shortcutInfo.intent = ComponentIntentFactory.createIntent(componentName);
                            }
                        }
                    }
                }
                return tabs;
            }
        }
    }

    /**
     * Copies the text of a TextView to the clipboard
     */
    public static void copyTextToClipboard(View view) {
        // Copies only from a TextView with non-empty text. The hint becomes the clip's label and
        // may be null, and a toast confirms the copy.
        if (!(view instanceof TextView)) return;
        final CharSequence stringCopied = ((TextView) view).getText();
        if (stringCopied == null || stringCopied.length() == 0) return;
        ClipboardManager clipboard = (ClipboardManager)
                view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) return;
        ClipData clip = ClipData.newPlainText(((TextView) view).getHint(), stringCopied);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(view.getContext(), view.getContext().getString(R.string.fingerprint_toast_copied),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns {@code true} if the app is considered as system app
     */
    public static boolean isSystemApp(Context context, Intent intent) {
        // Picks the package to test: the caller's own package for a null intent, the explicit
        // component's package, or else the package of the default activity that resolves the
        // intent.
        PackageManager pm = context.getPackageManager();
        String pkgName = null;
        if (intent == null) {
            pkgName = context.getPackageName();
        } else {
            ComponentName cn = intent.getComponent();
            if (cn == null) {
                ResolveInfo ri = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (ri != null && ri.activityInfo != null) {
                    pkgName = ri.activityInfo.packageName;
                }
            } else {
                pkgName = cn.getPackageName();
            }
        }
        try {
            // FLAG_UPDATED_SYSTEM_APP makes preinstalled apps that have since been updated count
            // as system apps too; a package that cannot be found gives false.
            return (pm.getApplicationInfo(pkgName, 0).flags
                    & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
        } catch (PackageManager.NameNotFoundException e) { /* Do nothing */ }
        return false;
    }

    /**
     * Returns a list of all launcher activities excluding this launcher.
     */
    public static List<LauncherActivityInfo> getLauncherActivityListExcludingSelf(Context context) {
        final LauncherAppsCompat apps = LauncherAppsCompat.getInstance(context);
        List<LauncherActivityInfo> allApps = apps.getActivityList(null, Process.myUserHandle());
        List<LauncherActivityInfo> list = new ArrayList<>();
        for (final LauncherActivityInfo info : allApps) {
            // Compares against the fixed package name below, not context.getPackageName(), and
            // keeps every other entry in its original order.
            if ("projekt.launcher".equals(info.getComponentName().getPackageName())) {
                continue;
            }
            list.add(info);
        }
        return list;
    }

    /**
     * Compares two long values.
     */
    public static int compareLongs(long lhs, long rhs) {
        // Returns -1, 0 or 1 by the same rule as Long.compare.
        return lhs < rhs ? -1 : (lhs == rhs ? 0 : 1);
    }

    /**
     * Clamps n between mmin and mmax.
     */
    public static long clampLong(long n, long mmin, long mmax) {
        // When mmin exceeds mmax, mmin wins.
        return Math.max(mmin, Math.min(n, mmax));
    }

    /**
     * Returns {@code true} if it's a binder transaction error
     */
    public static boolean isBinderTransactionError(Exception e) {
        // Checks only the direct cause, so an exception that is itself a
        // TransactionTooLargeException, or wraps one more than one level down, returns false.
        return e.getCause() instanceof TransactionTooLargeException ||
                e.getCause() instanceof DeadObjectException;
    }

    /**
     * Assigns random tab IDs for tabs that do not have one yet
     */
    public static void assignMissingTabIds() {
        // Works on a copy of the parsed, sorted tabs. IDs land in 0..99, and the list is saved
        // only when at least one tab received an ID.
        List<DrawerFolderInfo> tabs = new ArrayList<>(LauncherUtilities.getDrawerTabs());
        List<Integer> tabIds = new ArrayList<>();
        for (DrawerFolderInfo tab : tabs) {
            tabIds.add(tab.tabId);
        }
        Random rand = new Random();
        boolean tabsAdded = false;
        for (DrawerFolderInfo tab : tabs) {
            // A tabId of -1 marks a tab that has no ID yet. Each newly chosen ID joins tabIds, so
            // a later tab that lacks an ID is checked against it too.
            if (tab.tabId == -1) {
                tabsAdded = true;
                int[] tabsArray;
                // Both branches build the same int array; streams need API 24, so older releases
                // copy by index.
                if (sdkAtLeastNougat) {
                    tabsArray = tabIds.stream().mapToInt(Integer::intValue).toArray();
                } else {
                    tabsArray = new int[tabIds.size()];
                    for (int i = 0; i < tabIds.size(); i++) {
                        tabsArray[i] = tabIds.get(i);
                    }
                }
                // Picks a candidate in [0, 100 - n) where n is the number of existing IDs, then
                // bumps it past every existing ID that is not above it. With IDs {3, 7} and a draw
                // of 5, the scan passes 3 (giving 6), stops at 7, and the result is 6. The bump
                // only skips every taken ID when tabsArray is in ascending order, so tabIds is kept
                // sorted.
                int tabsArrayValue = rand.nextInt(100 - tabsArray.length);

                for (int key : tabsArray) {
                    if (key > tabsArrayValue) {
                        break;
                    } else {
                        tabsArrayValue++;
                    }
                }
                tab.tabId = tabsArrayValue;
                tabIds.add(tabsArrayValue);
                Collections.sort(tabIds);
            }
        }
        if (tabsAdded) LauncherUtilities.saveDrawerTabs(tabs);
    }

    /**
     * Returns {@code true} if connected with the network
     */
    public static boolean isNetworkConnected(Context context) {
        // getActiveNetworkInfo returns null when there is no default network, which counts as not
        // connected.
        final NetworkInfo networkInfo = ((ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Resizes the given rect to account for the desired scaling
     *
     * @return the scale that was applied.
     */
    public static float shrinkRectToScale(Rect rect, float scaleX, float scaleY) {
        // The applied scale is the smaller of the two, capped at 1. Only an axis whose scale is
        // above it is trimmed, by half the excess on each side: width 100, height 200, scaleX 0.8
        // and scaleY 0.5 give scale 0.5, a horizontal trim of (0.8 - 0.5) * 100 * 0.5 = 15 per
        // side, a width of 70 and no vertical change. With both scales at 1 or above, the rect is
        // untouched and 1 is returned.
        float scale = Math.min(scaleX, scaleY);
        scale = Math.min(scale, 1f);
        if (scale < 1f) {
            int sizeChange = (int) ((scaleX - scale) * rect.width() * 0.5f);
            rect.left += sizeChange;
            rect.right -= sizeChange;

            sizeChange = (int) ((scaleY - scale) * rect.height() * 0.5f);
            rect.top += sizeChange;
            rect.bottom -= sizeChange;
        }
        return scale;
    }

    /**
     * Applies an activity filter based on the choice given
     */
    public static void applyDashboardFilter(Context context, String dashboardFilter) {
        List<ResolveInfo> fullActivities;
        List<ResolveInfo> themeActivities;
        // A null dashboardFilter throws NullPointerException at the switch, and an unknown string
        // changes nothing.
        switch (dashboardFilter) {
            // Both choices give every launcher activity from queryLauncherActivities and every
            // activity answering the theme action the same flag: true for "all_dashboards" and
            // false for "no_dashboards".
            case "no_dashboards":
            case "all_dashboards":
                fullActivities = queryLauncherActivities(context);
                themeActivities = context.getPackageManager().queryIntentActivities(
                        new Intent("projekt.substratum.THEME"),
                        PackageManager.GET_META_DATA);
                // The HashSet removes duplicates, since queryLauncherActivities and the theme
                // query can list the same component.
                HashSet<ComponentName> dashboards = new HashSet<>();
                for (ResolveInfo info : fullActivities) {
                    ComponentName componentName = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
                    if (!dashboards.contains(componentName)) {
                        dashboards.add(componentName);
                    }
                }
                for (ResolveInfo info : themeActivities) {
                    ComponentName componentName = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
                    if (!dashboards.contains(componentName)) {
                        dashboards.add(componentName);
                    }
                }
                for (ComponentName componentName : dashboards) {
                    // Each call goes through the running launcher, so one must exist when a filter
                    // is applied.
                    CustomAppFilter.setFiltered(LauncherAppState.getInstance().getLauncher(), componentName.flattenToString(),
                            !dashboardFilter.equals("no_dashboards"));
                }
                break;
            // These two choices mark the groups oppositely: "icon_pack_dashboards" sets launcher
            // activities true and theme activities false, and the other case does the reverse. A
            // component in both groups ends with the theme group's value, because that loop runs
            // last.
            case "substratum_dashboards":
            case "icon_pack_dashboards":
                fullActivities = queryLauncherActivities(context);
                HashSet<ComponentName> launcherPacks = new HashSet<>();
                for (ResolveInfo info : fullActivities) {
                    ComponentName componentName = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
                    if (!launcherPacks.contains(componentName)) {
                        launcherPacks.add(componentName);
                    }
                }
                for (ComponentName componentName : launcherPacks) {
                    CustomAppFilter.setFiltered(LauncherAppState.getInstance().getLauncher(), componentName.flattenToString(),
                            dashboardFilter.equals("icon_pack_dashboards"));
                }
                themeActivities = context.getPackageManager().queryIntentActivities(
                        new Intent("projekt.substratum.THEME"),
                        PackageManager.GET_META_DATA);
                HashSet<ComponentName> substratumPacks = new HashSet<>();
                for (ResolveInfo info : themeActivities) {
                    ComponentName componentName = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
                    if (!substratumPacks.contains(componentName)) {
                        substratumPacks.add(componentName);
                    }
                }
                for (ComponentName componentName : substratumPacks) {
                    CustomAppFilter.setFiltered(LauncherAppState.getInstance().getLauncher(), componentName.flattenToString(),
                            !dashboardFilter.equals("icon_pack_dashboards"));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clamps n between mmin and mmax.
     */
    public static int clampInt(int n, int mmin, int mmax) {
        // When mmin exceeds mmax, mmin wins: clampInt(5, 10, 0) returns 10.
        return Math.max(mmin, Math.min(n, mmax));
    }

    /**
     * Scales the rect F around its center point by the given factor.
     */
    public static void scaleRectFAroundCenter(RectF r, float scale) {
        // Float counterpart of scaleRectAroundCenter with no rounding: (0,0,10,20) at 0.5 becomes
        // (2.5,5,7.5,15).
        if (scale != 1.0f) {
            float cx = r.centerX();
            float cy = r.centerY();
            r.offset(-cx, -cy);
            r.left = (scale * r.left);
            r.top = (scale * r.top);
            r.right = (scale * r.right);
            r.bottom = (scale * r.bottom);
            r.offset(cx, cy);
        }
    }

    /**
     * The drawer blur needs its setting on, a static wallpaper and blur support.
     */
    public static boolean isDrawerBlurEnabled(Context context) {
        // Unlike shouldEnableDrawerBlur, reads the key through App.getPreferences() and checks the
        // wallpaper and blur support instead of screen size and tablet profile.
        return App.getPreferences().getBoolean("pages_enable_drawer_blur", false)
                && !ScreenUtils.hasLiveWallpaper(context) && !ScreenUtils.isBlurUnsupported(context);
    }
}
