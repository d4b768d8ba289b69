/*
 * Static helpers that read colours from theme attributes and turn the launcher's colour and theme
 * preferences into concrete values. getLauncherTheme maps the stored theme name to a
 * LauncherTheme, honouring the system night mode for "auto_" names.
 */
package com.android.launcher3;

import kotlin.text.StringsKt;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;

import projekt.launcher.App;
import projekt.launcher.R;

public final class ThemeUtils {
	public static final ThemeUtils INSTANCE = new ThemeUtils();

	/**
	 * Colour for text and icons on the settings toolbar: the theme's primary text colour.
	 */
	public static int getIconTint(Context context) {
		android.content.res.TypedArray array = context.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
		try {
			// An attribute that does not resolve to a colour gives 0.
			return array.getColor(0, 0);
		} finally {
			array.recycle();
		}
	}

	public static final int getAccentColor(Context context) {
		int[] colors = context.getResources().getIntArray(R.array.launcher_accent_colors);
		// Without a stored accent the first entry of the accent array is used, so that array must
		// not be empty.
		return App.Companion.getPrefs().getInt("pref_launcher_accent_color", colors[0]);
	}

	public static final boolean isNightMode(Context context) {
		int nightModeFlags = context.getApplicationContext().getResources().getConfiguration().uiMode &
			Configuration.UI_MODE_NIGHT_MASK;
		// Only NIGHT_YES counts as night; an undefined night mode is treated as day.
		return nightModeFlags == Configuration.UI_MODE_NIGHT_YES;
	}

	public static final LauncherTheme getLauncherTheme(Context context) {
		LauncherTheme newLauncherTheme = LauncherTheme.LIGHT;
		LauncherTheme launcherTheme = newLauncherTheme;
		App.Companion companion = App.Companion;
		String string = companion.getPrefs().getString("pref_launcher_theme", "transparent_theme");
		// "auto_" names resolve to LIGHT during the day; at night they map like their fixed
		// counterparts. For example, "auto_dark_theme" gives LIGHT by day and DARK by night.
		if ((StringsKt.startsWith(string, "auto_", false)) && !isNightMode(context)) {
			launcherTheme = newLauncherTheme;
		} else {
			String string2 = companion.getPrefs().getString("pref_launcher_theme", "transparent_theme");
			// A missing value is reset the same way as an unknown one
			if (string2 == null) {
				string2 = "";
			}
			switch (string2) {
				case "auto_dark_theme":
				case "dark_theme":
					launcherTheme = LauncherTheme.DARK;
					break;
				case "auto_black_theme":
				case "black_theme":
					launcherTheme = LauncherTheme.BLACK;
					break;
				case "auto_transparent_theme":
				case "transparent_theme":
					launcherTheme = LauncherTheme.TRANSPARENT;
					break;
				// Leaves the LIGHT default in place.
				case "light_theme":
					break;
				default:
					// An unrecognised name is removed and committed synchronously, so later reads
					// get the "transparent_theme" default, matching the TRANSPARENT returned here.
					SharedPreferences.Editor editor = companion.getPrefs().edit();
					editor.remove("pref_launcher_theme");
					editor.commit();
					launcherTheme = LauncherTheme.TRANSPARENT;
			}
		}
		return launcherTheme;
	}

	/**
	 * The colour that a theme attribute of the context names.
	 */
	public static int getAttrColor(Context context, int attr) {
		TypedArray array = context.obtainStyledAttributes(new int[]{attr});
		// An attribute that does not resolve to a colour gives 0.
		int color = array.getColor(0, 0);
		array.recycle();
		return color;
	}
}
