package com.android.launcher3;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import projekt.launcher.App;

/**
 * Icon packs: finds the installed ones, reads the chosen pack's appfilter (component to icon name,
 * dynamic clocks) and its icon list, and loads its drawables.
 */
public final class IconsHandler {
    /**
     * Intent actions that icon-pack apps declare so launchers can find them.
     */
    public static final String[] ACTIONS = {
            "org.adw.launcher.THEMES",
            "com.gau.go.launcherex.theme",
            "com.novalauncher.THEME",
            "com.teslacoilsw.launcher.THEME",
            "com.anddoes.launcher.THEME",
            "com.fede.launcher.THEME_ICONPACK"
    };

    /**
     * An installed icon pack as the pack list shows it.
     */
    public static class IconPack {
        public final CharSequence label;
        public final Drawable icon;
        public final String packageName;

        public IconPack(CharSequence label, Drawable icon, String packageName) {
            this.label = label;
            this.icon = icon;
            this.packageName = packageName;
        }
    }

    public final Context context;
    public final PackageManager packageManager;

    /**
     * Installed icon packs by package name, as {@link #load()} found them.
     */
    public final Map<String, IconPack> iconPacks = new LinkedHashMap<>();

    /**
     * The chosen pack's appfilter: a component's string form ("ComponentInfo{pkg/cls}") to the name
     * of its icon.
     */
    public final Map<String, String> componentIconNames = new HashMap<>();

    /**
     * A component's string form to the icon name of its dynamic clock.
     */
    public final Map<String, String> customClockKeys = new HashMap<>();

    /**
     * The chosen pack's dynamic clocks by icon name.
     */
    public final Map<String, ClockHelper.CustomClock> customClocks = new HashMap<>();

    /**
     * The icon names of the pack last read by {@link #getIconNames(String)}.
     */
    public final List<String> iconNames = new ArrayList<>();

    /**
     * The launcher items' components registered with the running icon-pack load.
     */
    public final Set<ComponentName> pendingComponents = new HashSet<>();

    /**
     * The pack whose appfilter the maps hold; null until read.
     */
    private String loadedPack;

    public IconsHandler(Context context) {
        this.context = context;
        this.packageManager = context.getPackageManager();
    }

    /**
     * Drops what the process's icon-pack handler has loaded, so the chosen pack is read afresh on
     * next use.
     */
    public static void resetPending(Object unused) {
        // When no app state exists yet, nothing has been loaded and none is created just for this.
        LauncherAppState app = LauncherAppState.getInstanceNoCreate();
        if (app != null) {
            app.iconsHandler.refresh();
        }
    }

    /**
     * Finds the installed icon packs: the apps with an activity for one of {@link #ACTIONS}.
     */
    public void load() {
        // The map is cleared first, so uninstalled packs drop out.
        iconPacks.clear();
        for (String action : ACTIONS) {
            for (ResolveInfo info : packageManager.queryIntentActivities(new Intent(action), PackageManager.GET_META_DATA)) {
                String packageName = info.activityInfo.packageName;
                // A package that declares several actions is listed once, under the first action
                // in ACTIONS that found it.
                if (!iconPacks.containsKey(packageName)) {
                    iconPacks.put(packageName, new IconPack(info.loadLabel(packageManager), info.loadIcon(packageManager), packageName));
                }
            }
        }
    }

    /**
     * Starts an icon-pack load: the installed packs are found afresh and no component is pending.
     */
    public void startLoading() {
        load();
        // pendingComponents is cleared after the packs are found.
        pendingComponents.clear();
    }

    /**
     * Registers a launcher item's component with the running load.
     */
    public void addComponent(ComponentName componentName) {
        pendingComponents.add(componentName);
    }

    /**
     * Makes the pack the launcher's icon pack ("" for none); with loadNow its appfilter is read at
     * once, else on first use.
     */
    public void setIconPack(String packageName, boolean loadNow) {
        // The pref is stored before refresh(), so the next ensureLoaded() reads the new pack.
        App.getLauncherPrefs().setIconPack(packageName);
        refresh();
        if (loadNow) {
            ensureLoaded();
        }
    }

    /**
     * Forgets the loaded appfilter, so icons are looked up again.
     */
    public void refresh() {
        // With loadedPack null, the next ensureLoaded() rereads the appfilter even if the pack is
        // unchanged.
        loadedPack = null;
        pendingComponents.clear();
        componentIconNames.clear();
        customClockKeys.clear();
        customClocks.clear();
    }

    private String currentPack() {
        return App.getLauncherPrefs().getIconPack();
    }

    /**
     * Reads the chosen pack's appfilter unless the maps already hold it.
     */
    public void ensureLoaded() {
        String pack = currentPack();
        // getIconPack() must not return null; "" stands for no pack.
        if (pack.equals(loadedPack)) return;
        refresh();
        // loadedPack is set before reading. A pack whose appfilter is missing or fails partway is
        // not tried again until refresh(), and the maps keep what was read before the failure.
        loadedPack = pack;
        // No pack: all maps stay empty.
        if (pack.isEmpty()) return;
        Resources res = getResources(pack);
        XmlPullParser parser = getXml(res, pack, "appfilter");
        if (parser == null) return;
        try {
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type != XmlPullParser.START_TAG) continue;
                String drawable = parser.getAttributeValue(null, "drawable");
                // Only start tags with a drawable attribute count, whatever the tag's name.
                if (drawable == null) continue;
                if ("item".equals(parser.getName())) {
                    String component = parser.getAttributeValue(null, "component");
                    // A later item for the same component replaces an earlier one.
                    if (component != null) componentIconNames.put(component, drawable);
                } else if ("dynamic-clock".equals(parser.getName())) {
                    // A missing attribute gives -1. A value that is not a number throws
                    // NumberFormatException, which ends the read below.
                    customClocks.put(drawable, new ClockHelper.CustomClock(
                            intAttribute(parser, "hourLayerIndex"), intAttribute(parser, "minuteLayerIndex"),
                            intAttribute(parser, "secondLayerIndex"), intAttribute(parser, "defaultHour"),
                            intAttribute(parser, "defaultMinute"), intAttribute(parser, "defaultSecond")));
                }
            }
        } catch (Exception e) {
            // An error stops reading; entries read so far are kept and still linked to clocks
            // below.
            e.printStackTrace();
        }
        // Clocks are linked only after the whole file is read, so the order of item and
        // dynamic-clock tags in the file does not matter.
        for (Map.Entry<String, String> entry : componentIconNames.entrySet()) {
            if (customClocks.containsKey(entry.getValue())) {
                customClockKeys.put(entry.getKey(), entry.getValue());
            }
        }
    }

    private static int intAttribute(XmlPullParser parser, String name) {
        String value = parser.getAttributeValue(null, name);
        return value == null ? -1 : Integer.parseInt(value);
    }

    private Resources getResources(String pack) {
        try {
            return packageManager.getResourcesForApplication(pack);
        } catch (PackageManager.NameNotFoundException e) {
            // A pack that is not installed gives null, which getXml and getIconDrawable treat as a
            // missing file or icon.
            return null;
        }
    }

    private static XmlPullParser getXml(Resources res, String pack, String name) {
        // getIdentifier returns 0 when there is no such resource.
        int id = res == null ? 0 : res.getIdentifier(name, "xml", pack);
        return id == 0 ? null : res.getXml(id);
    }

    /**
     * The icon names that a pack lists in its drawable.xml, in order; also kept in
     * {@link #iconNames}.
     */
    public List<String> getIconNames(String pack) {
        List<String> names = new ArrayList<>();
        XmlPullParser parser = getXml(getResources(pack), pack, "drawable");
        try {
            // Without the file the loop does not run; the result is empty and iconNames is
            // cleared.
            for (int type = parser == null ? XmlPullParser.END_DOCUMENT : parser.getEventType();
                 type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                String name = type == XmlPullParser.START_TAG && "item".equals(parser.getName())
                        ? parser.getAttributeValue(null, "drawable") : null;
                // Duplicates are dropped and the first position is kept. contains() is linear, so
                // n names cost O(n²).
                if (name != null && !names.contains(name)) names.add(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // iconNames is replaced even when reading fails, so it always holds only the latest call's
        // names.
        iconNames.clear();
        iconNames.addAll(names);
        return names;
    }

    public Iterable<String> getDrawableNames(String pack) {
        return getIconNames(pack);
    }

    /**
     * A pack's icon by name, or null when the pack or the icon is missing.
     */
    public Drawable getIconDrawable(String pack, String name) {
        // A null pack or name gives null without touching resources.
        Resources res = pack == null || name == null ? null : getResources(pack);
        int id = res == null ? 0 : res.getIdentifier(name, "drawable", pack);
        return id == 0 ? null : res.getDrawable(id, null);
    }

    public Drawable getDrawable(String pack, String name) {
        return getIconDrawable(pack, name);
    }

    /**
     * An icon of the chosen pack (a null pack) or of the named one.
     */
    public Drawable loadDrawable(String pack, String name) {
        return getIconDrawable(pack == null ? currentPack() : pack, name);
    }

    /**
     * Adaptive wrapping (icons drawn on a back shape) is on when the user asks for it and no icon
     * pack is chosen.
     */
    public boolean isAdaptiveIconEnabled() {
        // Any chosen pack turns wrapping off, so pack icons are never put on a back shape.
        return LauncherUtilities.sdkAtLeastOreo && currentPack().isEmpty()
                && App.getLauncherPrefs().isDrawIconBackShape();
    }

    /**
     * Wraps a legacy icon in an adaptive icon on a white background; adaptive icons stay as they are.
     */
    public Drawable createAdaptiveIcon(Drawable drawable) {
        if (drawable instanceof AdaptiveIconDrawable) return drawable;
        // The inset keeps the legacy icon inside the adaptive icon's visible area.
        return new DynamicAdaptiveIconDrawable(new ColorDrawable(Color.WHITE),
                new InsetDrawable(drawable, AdaptiveIconDrawable.getExtraInsetFraction()));
    }

    /**
     * The chosen pack's icon for a component, else the component's own icon.
     */
    public Drawable getDrawableIconForPackage(ComponentName componentName) {
        // The key is the component's string form, which must match the appfilter's component text
        // exactly. Before ensureLoaded() fills the map, every item falls back to its own icon.
        String name = componentName == null ? null : componentIconNames.get(componentName.toString());
        Drawable drawable = loadDrawable(null, name);
        if (drawable != null) return drawable;
        try {
            // An item whose app is gone has no component: it shows the default icon.
            return componentName == null ? packageManager.getDefaultActivityIcon() : packageManager.getActivityIcon(componentName);
        } catch (PackageManager.NameNotFoundException e) {
            return packageManager.getDefaultActivityIcon();
        }
    }

    /**
     * Dynamic clocks are drawn when the chosen pack has any, or for the system clock without a
     * pack.
     */
    public boolean isCustomClockEnabled() {
        // Without a pack, customClocks is empty, yet clocks are still enabled.
        return currentPack().isEmpty() || !customClocks.isEmpty();
    }
}
