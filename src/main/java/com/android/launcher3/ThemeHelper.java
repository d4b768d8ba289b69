/*
 * Applies the launcher's chosen theme and accent to an activity and keeps its system bars and
 * night mode in step with that theme. applyTheme picks a base style from the theme's ordinal, then
 * lays the accent style from getAccentStyleRes over it. updateSystemBars sets bar flags and colors
 * for the theme, changes the app-wide default night mode when it disagrees with the theme, and
 * recreates the activity so the change shows. applyEdgeToEdge only adds flags to the decor view.
 */
package com.android.launcher3;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import projekt.launcher.R;

public final class ThemeHelper {
    public final Activity activity;

    public ThemeHelper(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
    }

    public final void applyTheme() {
        int ordinal = ThemeUtils.getLauncherTheme(this.activity).ordinal();
        // Ordinal 2 gets the black style and ordinal 3 the transparent one. Any other ordinal
        // keeps the activity's current theme.
        if (ordinal != 2) {
            if (ordinal == 3) {
                this.activity.setTheme(R.style.SettingsTheme_Transparent);
            }
        } else {
            this.activity.setTheme(R.style.SettingsTheme_Black);
        }
        // The accent is applied after the base style with force set to true, so its attributes
        // replace those of the base theme.
        this.activity.getTheme().applyStyle(getAccentStyleRes(), true);
    }

    public final void applyEdgeToEdge() {
        View decorView = this.activity.getWindow().getDecorView();
        Intrinsics.checkNotNullExpressionValue(decorView, "activity.window.decorView");
        // Fixed flag bits are ORed into the current visibility, so flags set earlier are kept.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 1792);
    }

    public final void updateSystemBars() {
        // Night mode is read from the current configuration so it can be compared with what the
        // theme needs.
        boolean isNightMode = (this.activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        int ordinal = ThemeUtils.getLauncherTheme(this.activity).ordinal();
        boolean needsRecreate = false;
        // Ordinal 0 needs light bars and day mode. Ordinals 1 to 3 need dark bars and night mode.
        // Any other ordinal changes nothing and never recreates.
        if (ordinal == 0) {
            if (LauncherUtilities.sdkAtLeastMarshmallow) {
                int systemUiVisibility = this.activity.getWindow().getDecorView().getSystemUiVisibility() | 8192;
                if (LauncherUtilities.sdkAtLeastOreo) {
                    systemUiVisibility |= 16;
                } else {
                    // Before Oreo only the status bar flag is added, so the navigation bar is
                    // given a fixed color instead.
                    this.activity.getWindow().setNavigationBarColor(-16777216);
                }
                this.activity.getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
            } else {
                this.activity.getWindow().setStatusBarColor(-16777216);
                this.activity.getWindow().setNavigationBarColor(-16777216);
            }
            // Day mode is forced only when the configuration is in night mode. This stops the
            // recreate from repeating once the mode matches.
            if (isNightMode) {
                needsRecreate = true;
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
        } else if (ordinal == 1 || ordinal == 2 || ordinal == 3) {
            if (LauncherUtilities.sdkAtLeastMarshmallow) {
                int systemUiVisibility2 = this.activity.getWindow().getDecorView().getSystemUiVisibility();
                int i2 = 8192;
                if (LauncherUtilities.sdkAtLeastOreo) {
                    systemUiVisibility2 &= -17;
                    i2 = 8208;
                }
                // XOR with -1 is a bitwise NOT, so this clears the bits in i2 (8192, or 8208 on
                // Oreo and later) and keeps the rest.
                this.activity.getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility2 & (i2 ^ (-1)));
            }
            // Navigation bar is only tinted when the system integer resource does not report mode 2
            boolean isGestureNav;
            try {
                // If the system integer resource is missing, the value is treated as not 2, so the
                // navigation bar is still tinted.
                isGestureNav = this.activity.getResources().getInteger(17694850) == 2;
            } catch (Resources.NotFoundException e) {
                isGestureNav = false;
            }
            if (!isGestureNav) {
                Window window = this.activity.getWindow();
                Context context = this.activity;
                Intrinsics.checkNotNullParameter(context, "context");
                // Reads colorPrimaryDark from the activity theme. If the attribute is absent it
                // falls back to the app's colorPrimaryDark color, and the array is recycled right
                // after reading.
                TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(new TypedValue().data, new int[]{R.attr.colorPrimaryDark});
                int color = obtainStyledAttributes.getColor(0, ContextCompat.getColor(context, R.color.colorPrimaryDark));
                obtainStyledAttributes.recycle();
                window.setNavigationBarColor(color);
            }
            if (!isNightMode) {
                needsRecreate = true;
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            }
        }
        // Recreation happens once, at the end, after the bar settings and the new default night
        // mode are in place.
        if (needsRecreate) {
            this.activity.recreate();
        }
    }

    public final int getAccentStyleRes() {
        Resources resources = this.activity.getResources();
        // The first entry is treated as the default accent, so this array must not be empty or
        // indexing it throws.
        int[] intArray = resources.getIntArray(R.array.launcher_accent_colors);
        int i = intArray[0];
        int accentColor = ThemeUtils.getAccentColor(this.activity);
        if (accentColor == i) {
            // The default accent needs no extra style and returns 0.
            return 0;
        }
        // The style array is matched to the color array by index, so it must be at least as long
        // at every index where a color can match.
        TypedArray obtainTypedArray = resources.obtainTypedArray(R.array.launcher_accent_color_styles);
        int length = obtainTypedArray.length();
        int[] iArr = new int[length];
        for (int i2 = 0; i2 < length; i2++) {
            iArr[i2] = obtainTypedArray.getResourceId(i2, 0);
        }
        obtainTypedArray.recycle();
        int length2 = intArray.length - 1;
        if (length2 < 0) {
            return 0;
        }
        int i3 = 0;
        while (true) {
            int i4 = i3 + 1;
            // Returns the style at the first index whose color equals the accent. With colors [A,
            // B, C], an accent of B returns the second style. With no match the result is 0.
            if (accentColor == intArray[i3]) {
                return iArr[i3];
            }
            if (i4 > length2) {
                return 0;
            }
            i3 = i4;
        }
    }
}
