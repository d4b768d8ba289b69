/*
 * Wraps this app's private SharedPreferences file with typed getters and a few setters for
 * launcher appearance, dock, drawer, folder, search, weather, immersive and screen lock settings.
 * Most getters read one key with a fixed default, and many customizable values are gated on a
 * separate toggle key, giving a sentinel (-1 or a scale of 1.0) when the toggle is off. Scale
 * getters clamp a stored percentage into resource-defined bounds and divide by 100. Several
 * getters also repair the store as they read: unsupported enum strings and icon shapes are
 * removed, and grid sizes are written on first read. The constructor migrates an old dock height
 * toggle before any getter can run, and registerOnChangeListener lets callers observe later edits.
 */
package com.android.launcher3;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.android.material.color.MaterialColors;

import java.util.Locale;

import projekt.launcher.R;

/**
 * Every read and write goes through the one sharedPrefs instance opened in the constructor; the
 * context supplies resources, system services and theme colors.
 */
public final class LauncherPrefs {
    public final Context context;

    public final SharedPreferences sharedPrefs;

    public LauncherPrefs(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        // MODE_PRIVATE makes the file accessible only to this app; Intrinsics checks below throw
        // NullPointerException on a null result.
        SharedPreferences sharedPreferences = context.getSharedPreferences("projekt.launcher_preferences", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPreferences(SHARED_PREFERENCES_KEY, MODE_PRIVATE)");
        this.sharedPrefs = sharedPreferences;
        // Migrates the old dock height toggle: a disabled toggle drops the stored height
        if (sharedPreferences.contains("dock_height_toggle")) {
            // Runs only while the old toggle key still exists, so the migration happens once;
            // commit writes synchronously, so the store is already migrated when the constructor
            // returns.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            Intrinsics.checkNotNullExpressionValue(editor, "editor");
            // A stored false drops the saved height, so getDockHeight falls back to 100; a stored
            // true keeps it. The toggle key is removed in both cases.
            if (!sharedPreferences.getBoolean("dock_height_toggle", false))
                editor.remove("dock_height");
            editor.remove("dock_height_toggle");
            editor.commit();
        }
    }

    public final boolean isWallpaperDimmerEnabled() {
        return this.sharedPrefs.getBoolean("wallpaper_dimmer_toggle", false);
    }

    /**
     * Opacity and overflow share the custom gradient glow gate: each returns its stored percentage
     * (default 100) when the gate is on, otherwise -1.
     */
    public final int getGlowOpacity() {
        return isCustomGradientGlowEnabled() ? this.sharedPrefs.getInt("pref_glow_opacity", 100) : -1;
    }

    public final int getGlowOverflow() {
        return isCustomGradientGlowEnabled() ? this.sharedPrefs.getInt("pref_glow_overflow", 100) : -1;
    }

    public final boolean isSesameLongpressEnabled() {
        return this.sharedPrefs.getBoolean("pref_enable_sesame_longpress", false);
    }

    /**
     * Non-null value is enforced by the parameter check, and commit blocks until the write is on
     * disk.
     */
    public final void setDrawerFolders(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        SharedPreferences.Editor editor = this.sharedPrefs.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putString("drawer_folders", value);
        editor.commit();
    }

    /**
     * Stores the flag under the key StringDecoder.decode returns for this constant, committing
     * synchronously; the failed flag below uses its own key the same way.
     */
    public final void setPlusVerificationError(boolean value) {
        this.sharedPrefs.edit().putBoolean(StringDecoder.decode(-8944635022448L), value).commit();
    }

    public final void setPlusVerificationFailed(boolean value) {
        this.sharedPrefs.edit().putBoolean(StringDecoder.decode(-9249577700464L), value).commit();
    }

    public final void setDrawerTabs(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        SharedPreferences.Editor editor = this.sharedPrefs.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putString("drawer_tabs", value);
        editor.commit();
    }

    public final boolean isMinusOneEnabled() {
        return this.sharedPrefs.getBoolean("pref_enable_minus_one", true);
    }

    public final boolean isScrollWallpaper() {
        return this.sharedPrefs.getBoolean("key_scroll_wallpaper", false);
    }

    public final boolean isDockEnabled() {
        return this.sharedPrefs.getBoolean("pages_enable_dock", true);
    }

    public final boolean isTwoRowDockEnabled() {
        return this.sharedPrefs.getBoolean("pages_two_row_dock", false);
    }

    /**
     * As an ARGB int, -1 is opaque white, so a disabled toggle and a stored white color give the
     * same result to callers.
     */
    public final int getDockBackgroundColor() {
        return this.sharedPrefs.getBoolean("pref_dock_background_color_toggle", false) ?
                this.sharedPrefs.getInt("pref_dock_background_color", -1) : -1;
    }

    /**
     * Bounds come from integer resources on every call. With bounds of, say, 50 and 80, an unset
     * height of 100 is returned as 80.
     */
    public final int getDockHeight() {
        int min = this.context.getResources().getInteger(R.integer.dock_height_min);
        int max = this.context.getResources().getInteger(R.integer.dock_height_max);
        return RangesKt.coerceIn(this.sharedPrefs.getInt("dock_height", 100), min, max);
    }

    public final int getDockIndicatorColor() {
        return this.sharedPrefs.getBoolean("pref_dock_indicator_color_toggle", false) ?
                this.sharedPrefs.getInt("pref_dock_indicator_color", -1) : -1;
    }

    public final boolean isCustomDockIconTextColorEnabled() {
        return this.sharedPrefs.getBoolean("pref_enable_custom_dock_icon_text_color", false);
    }

    /**
     * When dock customization is off, labels are shown (true); only when it is on does the stored
     * switch, default false, decide.
     */
    public final boolean isDockIconTextEnabled() {
        return isCustomDockIconTextColorEnabled() ?
                this.sharedPrefs.getBoolean("pref_enable_dock_icon_text", false) : true;
    }

    /**
     * Stored percentage is clamped to the iconography bounds, then divided by 100: 150 within
     * bounds gives 1.5f, and a value past the max gives max/100.
     */
    public final float getCustomDockIconTextScale() {
        if (!isCustomDockIconTextColorEnabled())
            return 1.0f;
        int value = this.sharedPrefs.getInt("pref_custom_dock_icon_text_scale", 100);
        return RangesKt.coerceIn(value, getIconographySizeMin(), getIconographySizeMax()) /
                100.0f;
    }

    /**
     * Same gate and clamping as the dock text scale, but reads the dock icon size key.
     */
    public final float getCustomDockIconScale() {
        if (isCustomDockIconTextColorEnabled()) {
            int value = this.sharedPrefs.getInt("pref_custom_dock_icon_size", 100);
            return RangesKt.coerceIn(value, getIconographySizeMin(), getIconographySizeMax()) /
                    100.0f;
        }
        return 1.0f;
    }

    public final boolean isCustomDockIconTextColorToggle() {
        return this.sharedPrefs.getBoolean("pref_custom_dock_icon_text_color_toggle", false);
    }

    public final boolean isCustomFolderTweaksEnabled() {
        return this.sharedPrefs.getBoolean("pref_enable_custom_folder_tweaks", false);
    }

    /**
     * Gives -1 (opaque white as a color int) both when the toggle is off and when no color is
     * stored.
     */
    public final int getFolderBackgroundColor() {
        return this.sharedPrefs.getBoolean("pref_folder_background_color_toggle", false) ?
                this.sharedPrefs.getInt("pref_folder_background_color", -1) : -1;
    }

    /**
     * Folder icon and text scales share the folder tweaks gate and the iconography bounds; both
     * give 1.0f when tweaks are off.
     */
    public final float getCustomFolderIconScale() {
        if (isCustomFolderTweaksEnabled()) {
            int value = this.sharedPrefs.getInt("pref_custom_folder_icon_size", 100);
            return RangesKt.coerceIn(value, getIconographySizeMin(), getIconographySizeMax()) / 100.0f;
        }
        return 1.0f;
    }

    public final float getCustomFolderIconTextScale() {
        if (isCustomFolderTweaksEnabled()) {
            int value = this.sharedPrefs.getInt("pref_custom_folder_icon_text_scale", 100);
            return RangesKt.coerceIn(value, getIconographySizeMin(), getIconographySizeMax()) / 100.0f;
        }
        return 1.0f;
    }

    public final boolean isCustomGradientGlowEnabled() {
        return this.sharedPrefs.getBoolean("pref_enable_custom_gradient_glow", false);
    }

    public final boolean isCustomIconTextColorEnabled() {
        return this.sharedPrefs.getBoolean("pref_enable_custom_icon_text_color", false);
    }

    /**
     * Color is read only when its own toggle is on; it is not tied to the custom icon text gate
     * used by the scale getters below.
     */
    public final int getCustomIconTextColor() {
        return this.sharedPrefs.getBoolean("pref_custom_icon_text_color_toggle", false) ?
                this.sharedPrefs.getInt("pref_custom_icon_text_color", -1) : -1;
    }

    /**
     * Clamped like the other scales: a stored 120 inside the bounds yields 1.2f.
     */
    public final float getCustomIconTextScale() {
        if (isCustomIconTextColorEnabled()) {
            int value = this.sharedPrefs.getInt("pref_custom_icon_text_scale", 100);
            return RangesKt.coerceIn(value, getIconographySizeMin(), getIconographySizeMax()) / 100.0f;
        }
        return 1.0f;
    }

    public final float getCustomIconScale() {
        if (isCustomIconTextColorEnabled()) {
            int value = this.sharedPrefs.getInt("pref_custom_icon_size", 100);
            return RangesKt.coerceIn(value, getIconographySizeMin(), getIconographySizeMax()) / 100.0f;
        }
        return 1.0f;
    }

    public final boolean isDrawIconBackShape() {
        return this.sharedPrefs.getBoolean("pref_draw_icon_back_shape", false);
    }

    /**
     * Theme attribute is resolved against the running launcher activity when one exists; with no
     * launcher, or if the attribute does not resolve, the fallback is 0, a fully transparent
     * color. That theme color is also the default when the toggle is on but no color was saved.
     */
    public final int getDrawerBackgroundColor() {
        Launcher launcher = LauncherAppState.getInstanceNoCreate().launcher;
        int attrColor = launcher != null ? MaterialColors.getColor(launcher, R.attr.allAppsScrimColor, 0) : 0;
        return this.sharedPrefs.getBoolean("pref_enable_custom_drawer_background", false) ?
                this.sharedPrefs.getInt("pref_custom_drawer_background_color", attrColor) : attrColor;
    }

    public final boolean isShowDrawerSearchBar() {
        return this.sharedPrefs.getBoolean("pref_show_drawer_search_bar", true);
    }

    public final boolean isShowDockSearchBar() {
        return this.sharedPrefs.getBoolean("pref_show_dock_search_bar", true);
    }

    /**
     * The theme accent color serves both as the fallback when the toggle is off and as the default
     * when no color was stored.
     */
    public final int getDrawerScrollIndicator() {
        return this.sharedPrefs.getBoolean("pref_drawer_scroll_indicator_toggle", false) ?
                this.sharedPrefs.getInt("pref_drawer_scroll_indicator", ThemeUtils.getAccentColor(this.context))
                : ThemeUtils.getAccentColor(this.context);
    }

    public final int getDrawerQsbColor() {
        int colorRes;
        // Picks the hotseat QSB background matching the current theme
        switch (ThemeUtils.getLauncherTheme(this.context).ordinal()) {
            case 0:
                colorRes = R.color.qsb_background_hotseat_default;
                break;
            case 1:
                colorRes = R.color.qsb_background_hotseat_dark;
                break;
            case 2:
                colorRes = R.color.qsb_background_hotseat_black;
                break;
            case 3:
                colorRes = R.color.qsb_background_hotseat_transparent;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        int color = ContextCompat.getColor(this.context, colorRes);
        // The theme color is the result when the toggle is off and the default when the toggle is
        // on but nothing is stored.
        return this.sharedPrefs.getBoolean("pref_drawer_qsb_color_toggle", false) ?
                this.sharedPrefs.getInt("pref_drawer_qsb_color", color) : color;
    }

    public final boolean isShowPredictions() {
        return this.sharedPrefs.getBoolean("pref_show_predictions", false);
    }

    public final boolean isShowSearchBarColored() {
        return this.sharedPrefs.getBoolean("pref_show_search_bar_colored_g", false);
    }

    public final boolean isShowSearchBarOriginal() {
        return this.sharedPrefs.getBoolean("pref_show_search_bar_original_g", false);
    }

    public final boolean isShowSmartspaceEvents() {
        return this.sharedPrefs.getBoolean("pref_smartspace_show_events", false);
    }

    public final boolean isShowSmartspaceInDock() {
        return this.sharedPrefs.getBoolean("pref_show_smartspace_in_dock", false);
    }

    /**
     * Shares the custom drawer background toggle with getDrawerBackgroundColor, so enabling the
     * custom background also enables the opacity level.
     */
    public final int getDrawerOpacity() {
        return this.sharedPrefs.getBoolean("pref_enable_custom_drawer_background", false) ?
                this.sharedPrefs.getInt("pref_drawer_opacity_level", 100) : -1;
    }

    public final boolean isShowWorkTab() {
        return this.sharedPrefs.getBoolean("pref_show_work_tab", true);
    }

    public final boolean isSesameSearchEnabled() {
        return this.sharedPrefs.getBoolean("pref_enable_sesame_search", false);
    }

    public final boolean isSesameWorkspaceSearchEnabled() {
        return this.sharedPrefs.getBoolean("pref_enable_sesame_workspace_search", false);
    }

    public final boolean isShowWorkspaceSearchBar() {
        return this.sharedPrefs.getBoolean("pref_show_workspace_search_bar", false);
    }

    /**
     * Throws NullPointerException if the read yields null; an absent key gives "all_apps".
     */
    public final String getSwipeUpAction() {
        String str = this.sharedPrefs.getString("pref_swipe_up_action", "all_apps");
        Intrinsics.checkNotNull(str);
        return str;
    }

    public final boolean isCustomWorkspaceIconTextColorEnabled() {
        return this.sharedPrefs.getBoolean("pref_enable_custom_workspace_icon_text_color", false);
    }

    public final float getCustomWorkspaceIconScale() {
        if (isCustomWorkspaceIconTextColorEnabled()) {
            int value = this.sharedPrefs.getInt("pref_custom_workspace_icon_size", 100);
            return RangesKt.coerceIn(value, getIconographySizeMin(), getIconographySizeMax()) / 100.0f;
        }
        return 1.0f;
    }

    /**
     * Null when no location has been stored.
     */
    public final String getWeatherLocation() {
        return this.sharedPrefs.getString("pref_weather_owm_location", null);
    }

    /**
     * An unsupported stored name is logged and its key removed asynchronously with apply, and this
     * call returns Celsius. The next call then falls back to the country default, which may be
     * Fahrenheit, so two calls in a row can differ.
     */
    public final TemperatureUnit getTemperatureUnit() {
        TemperatureUnit temperatureUnit;
        String temperatureUnitName = getTemperatureUnitName();
        switch (temperatureUnitName) {
            case "use_celsius":
                temperatureUnit = TemperatureUnit.CELSIUS;
                break;
            case "use_fahrenheit":
                temperatureUnit = TemperatureUnit.FAHRENHEIT;
                break;
            case "use_kelvin":
                temperatureUnit = TemperatureUnit.KELVIN;
                break;
            default:
                Log.e("Prefs", "Weather unit {" + temperatureUnitName + "} not supported");
                this.sharedPrefs.edit().remove("pref_temperature_unit").apply();
                temperatureUnit = TemperatureUnit.CELSIUS;
                break;
        }
        return temperatureUnit;
    }

    /**
     * The default unit follows the network country, or the locale country when the network reports
     * an empty code. It is Fahrenheit only when that country equals the US code in any case (the
     * network reports it in lower case). Without a telephony service the country stays null, which
     * gives Celsius.
     */
    public final String getTemperatureUnitName() {
        String country;
        String countryIso;
        TelephonyManager systemService = ContextCompat.getSystemService(this.context,
                TelephonyManager.class);
        if (systemService != null && (countryIso = systemService.getNetworkCountryIso()) != null) {
            if (countryIso.length() == 0) {
                countryIso = Locale.getDefault().getCountry();
                Intrinsics.checkNotNullExpressionValue(countryIso, "getDefault().country");
            }
            country = countryIso;
        } else {
            country = null;
        }
        String defaultPref = Locale.US.getCountry().equalsIgnoreCase(country) ? "use_fahrenheit"
                : "use_celsius";
        // A stored unit always wins; the country-based default only applies while the key is
        // absent.
        String strPref = this.sharedPrefs.getString("pref_temperature_unit", defaultPref);
        Intrinsics.checkNotNull(strPref);
        return strPref;
    }

    /**
     * Never null: an absent key gives an empty string.
     */
    public final String getIconPack() {
        String str = this.sharedPrefs.getString("pref_icon_pack", "");
        Intrinsics.checkNotNull(str);
        return str;
    }

    /**
     * Commits synchronously, so a following getIconPack sees the new value.
     */
    public final void setIconPack(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        SharedPreferences.Editor editor = this.sharedPrefs.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putString("pref_icon_pack", value);
        editor.commit();
    }

    public final boolean isUseCondensedText() {
        return this.sharedPrefs.getBoolean("pref_use_condensed_text", true);
    }

    /**
     * Unlike the icon scales, this percentage is not clamped to the iconography bounds: a stored
     * 250 gives 2.5f.
     */
    public final float getNotificationDotScale() {
        if (this.sharedPrefs.getBoolean("pref_enable_custom_notification_dot_size", false)) {
            return this.sharedPrefs.getInt("pref_notification_dot_size", 100) / 100.0f;
        }
        return 1.0f;
    }

    /**
     * Style is stored as a string and parsed on each call, so a non-numeric value throws
     * NumberFormatException; an absent key parses "0" to 0.
     */
    public final int getTextStyle() {
        String str = this.sharedPrefs.getString("pref_text_style", "0");
        Intrinsics.checkNotNull(str);
        return Integer.parseInt(str);
    }

    /**
     * These bounds clamp every icon and text scale getter; they are read from resources on each
     * call rather than cached.
     */
    public final int getIconographySizeMin() {
        return this.context.getResources().getInteger(R.integer.iconography_size_min);
    }

    public final int getIconographySizeMax() {
        return this.context.getResources().getInteger(R.integer.iconography_size_max);
    }

    /**
     * First call seeds the given default into the store, so later defaults are ignored:
     * getDesktopRows(5) followed by getDesktopRows(6) returns 5 both times. The other grid getters
     * below behave the same way.
     */
    public final int getDesktopRows(int defaultRows) {
        if (!this.sharedPrefs.contains("pref_desktop_rows")) {
            SharedPreferences.Editor editor = this.sharedPrefs.edit();
            Intrinsics.checkNotNullExpressionValue(editor, "editor");
            editor.putInt("pref_desktop_rows", defaultRows);
            editor.commit();
        }
        return this.sharedPrefs.getInt("pref_desktop_rows", defaultRows);
    }

    public final int getDesktopColumns(int defaultColumns) {
        if (!this.sharedPrefs.contains("pref_desktop_columns")) {
            SharedPreferences.Editor editor = this.sharedPrefs.edit();
            Intrinsics.checkNotNullExpressionValue(editor, "editor");
            editor.putInt("pref_desktop_columns", defaultColumns);
            editor.commit();
        }
        return this.sharedPrefs.getInt("pref_desktop_columns", defaultColumns);
    }

    public final int getDrawerRows(int defaultRows) {
        if (!this.sharedPrefs.contains("pref_drawer_rows")) {
            SharedPreferences.Editor editor = this.sharedPrefs.edit();
            Intrinsics.checkNotNullExpressionValue(editor, "editor");
            editor.putInt("pref_drawer_rows", defaultRows);
            editor.commit();
        }
        return this.sharedPrefs.getInt("pref_drawer_rows", defaultRows);
    }

    public final int getDrawerColumns(int defaultColumns) {
        if (!this.sharedPrefs.contains("pref_drawer_columns")) {
            SharedPreferences.Editor editor = this.sharedPrefs.edit();
            Intrinsics.checkNotNullExpressionValue(editor, "editor");
            editor.putInt("pref_drawer_columns", defaultColumns);
            editor.commit();
        }
        return this.sharedPrefs.getInt("pref_drawer_columns", defaultColumns);
    }

    /**
     * Seeds the column count from the device profile on first use, via the same
     * store-on-first-read path.
     */
    public final int getDefaultDesktopColumns() {
        return getDesktopColumns(getInvariantDeviceProfile().numColumns);
    }

    public final int getDefaultDrawerColumns() {
        return getDrawerColumns(getInvariantDeviceProfile().numColumns);
    }

    /**
     * Requires the app state instance to exist already; a null profile makes the check throw.
     */
    public final InvariantDeviceProfile getInvariantDeviceProfile() {
        InvariantDeviceProfile idp = LauncherAppState.getInstanceNoCreate().getInvariantDeviceProfile();
        Intrinsics.checkNotNullExpressionValue(idp, "getInstanceNoCreate().invariantDeviceProfile");
        return idp;
    }

    /**
     * A null or unsupported value is logged, removed asynchronously, and mapped to DISABLED, which
     * matches the "show_both" default.
     */
    public final ImmersiveMode getImmersiveMode() {
        String mode = this.sharedPrefs.getString("status_navigation_bars", "show_both");
        if (mode != null) {
            switch (mode) {
                case "hide_both":
                    return ImmersiveMode.ENABLED;
                case "nav_only":
                    return ImmersiveMode.HIDE_STATUS_BAR;
                case "sb_only":
                    return ImmersiveMode.HIDE_NAVIGATION_BAR;
                case "show_both":
                    return ImmersiveMode.DISABLED;
            }
        }
        Log.e("Prefs", "Immersive mode " + mode + " not supported");
        this.sharedPrefs.edit().remove("status_navigation_bars").apply();
        return ImmersiveMode.DISABLED;
    }

    /**
     * Unsupported or null values are logged, removed with apply, and replaced by DEVICE_ADMIN, the
     * same mode an absent key yields.
     */
    public final LockScreenMode getLockScreenMode() {
        String mode = this.sharedPrefs.getString("pref_lock_screen_mode", "screen_lock_device_admin");
        if (mode != null) {
            switch (mode) {
                case "screen_lock_accessibility":
                    return LockScreenMode.ACCESSIBILITY;
                case "screen_lock_device_admin":
                    return LockScreenMode.DEVICE_ADMIN;
                case "screen_lock_rooted":
                    return LockScreenMode.ROOT;
            }
        }
        Log.e("Prefs", "Screen lock mode {" + mode + "} not supported");
        this.sharedPrefs.edit().remove("pref_lock_screen_mode").apply();
        return LockScreenMode.DEVICE_ADMIN;
    }

    /**
     * The validated override takes precedence; only an empty override string sends the call on to
     * the platform default.
     */
    public final String getIconShape() {
        String shape = getOverrideIconShape();
        if (shape.length() == 0) {
            return getDefaultIconShape();
        }
        return shape;
    }

    /**
     * getIdentifier returns 0 when the platform defines no config_icon_mask string, and the
     * bundled round path is used instead.
     */
    public final String getDefaultIconShape() {
        int resId = this.context.getResources().getIdentifier("config_icon_mask", "string", "android");
        if (resId == 0)
            resId = R.string.round_icon_shape_path;
        String string = this.context.getString(resId);
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(resId)");
        return string;
    }

    /**
     * Stored path is checked against the allowed override values from resources. An unlisted path
     * is removed with commit and the default returned. When the key is absent the path equals the
     * default, so a default that is not in the list also takes this branch, removing an absent key
     * and still returning the default.
     */
    public final String getOverrideIconShape() {
        String defIcon = getDefaultIconShape();
        String path = this.sharedPrefs.getString("pref_override_icon_shape", defIcon);
        Intrinsics.checkNotNull(path);
        String[] availableShapes = this.context.getResources().getStringArray(R.array.icon_shape_override_paths_values);
        Intrinsics.checkNotNullExpressionValue(availableShapes, "availableShape");
        if (ArraysKt.indexOf(availableShapes, path) == -1) {
            SharedPreferences.Editor editor = this.sharedPrefs.edit();
            Intrinsics.checkNotNullExpressionValue(editor, "editor");
            editor.remove("pref_override_icon_shape");
            editor.commit();
            return getDefaultIconShape();
        }
        return path;
    }

    /**
     * SharedPreferences keeps registered listeners only weakly, so the caller must hold its own
     * reference for the listener to keep receiving changes.
     */
    public final void registerOnChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.sharedPrefs.registerOnSharedPreferenceChangeListener(listener);
    }
}
