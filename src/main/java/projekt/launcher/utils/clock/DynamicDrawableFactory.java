/*
 * Builds launcher icon drawables and puts a live clock drawable in place of the usual icon for app
 * items of the current user on Oreo or later. newIcon resolves the item's activity, reads its icon
 * cache entry, then picks one of three icons: the shared clock state of the built-in clock
 * component, a per-app custom clock from the icons handler via getClockIcon, or the superclass
 * icon. Each clock drawable it creates is added to the drawables collection of either clockHelper
 * or drawableTracker.
 */
package projekt.launcher.utils.clock;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Process;

import com.android.launcher3.BaseIconProvider;
import com.android.launcher3.ClockDrawable;
import com.android.launcher3.ClockHelper;
import com.android.launcher3.ClockIconState;
import com.android.launcher3.ClockThemeResolver;
import com.android.launcher3.ComponentIntentFactory;
import com.android.launcher3.DrawableTracker;
import com.android.launcher3.FastBitmapDrawable;
import com.android.launcher3.IconCache;
import com.android.launcher3.IconFactory;
import com.android.launcher3.ItemInfo;
import com.android.launcher3.ItemInfoWithIcon;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.IconsHandler;
import com.android.launcher3.LauncherUtilities;
import com.android.launcher3.compat.LauncherAppsCompat;

import java.util.Map;
import java.util.Objects;

public final class DynamicDrawableFactory extends BaseIconProvider {
    public final Context context;
    /**
     * Receives the drawables made by getClockIcon; its context feeds the theme resolver that sets
     * the clock scale.
     */
    public final ClockHelper clockHelper;
    /**
     * Supplies the clockState used for the built-in clock component and collects the drawables
     * made from it.
     */
    public final DrawableTracker drawableTracker;

    public DynamicDrawableFactory(Context context) {
        this.context = context;
        clockHelper = new ClockHelper(context);
        drawableTracker = new DrawableTracker(context);
    }

    /**
     * Looks the handler up again on every call rather than caching it, and throws if the app state
     * or its handler is null.
     */
    public final IconsHandler getIconsHandler() {
        LauncherAppState launcherAppState = LauncherAppState.getInstance(context);
        Intrinsics.checkNotNullExpressionValue(launcherAppState, "getInstance(context)");
        IconsHandler iconsHandler = launcherAppState.getIconsHandler();
        Intrinsics.checkNotNullExpressionValue(iconsHandler, "launcherAppState.iconsHandler");
        return iconsHandler;
    }

    /**
     * Returns null unless the item is type 0, belongs to the current user, runs on Oreo or later,
     * has no custom icon and a non-null target component, and its key maps to a registered custom
     * clock. The lookup runs from the component string to a clock key, then from the key to a
     * CustomClock.
     */
    public final FastBitmapDrawable getClockIcon(ItemInfo info, boolean hasCustomIcon, IconsHandler handler, Bitmap iconBitmap) {
        if (
            LauncherUtilities.sdkAtLeastOreo &&
                info.itemType == 0 &&
                Intrinsics.areEqual(info.user, Process.myUserHandle())
        ) {
            if (hasCustomIcon) return null;
            // String.valueOf turns a null component into the text "null", so this lookup still
            // runs in that case; the check below then returns null.
            String clockKey = handler.customClockKeys.get(String.valueOf(info.getTargetComponent()));
            Map<String, ClockHelper.CustomClock> customClocks = handler.customClocks;
            Intrinsics.checkNotNullExpressionValue(customClocks, "handler.customClocks");
            if (info.getTargetComponent() == null) return null;
            ClockHelper.CustomClock customClock = customClocks.get(clockKey);

            if (customClock != null) {
                Drawable baseDrawable = handler.loadDrawable(null, clockKey);
                Intrinsics.checkNotNullExpressionValue(baseDrawable, "drawable");
                ClockIconState state = new ClockIconState();
                // mutate() lets the layer changes made for this clock leave other users of the
                // same loaded drawable alone.
                state.background = baseDrawable.mutate();
                state.hourLayerIndex = customClock.hourLayerIndex;
                state.minuteLayerIndex = customClock.minuteLayerIndex;
                state.secondLayerIndex = customClock.secondLayerIndex;
                state.hourOffset = customClock.defaultHour;
                state.minuteOffset = customClock.defaultMinute;
                state.secondOffset = customClock.defaultSecond;
                ClockThemeResolver resolver = ClockThemeResolver.getInstance(clockHelper.context);
                // The scale comes from the background alone, since the other three arguments are
                // null.
                state.scale = resolver.getScale(state.background, null, null, null);
                LayerDrawable layerDrawable = state.resolveLayers();
                if (layerDrawable != null) {
                    // Layer indices outside the drawable's layers are disabled
                    int numberOfLayers = layerDrawable.getNumberOfLayers();
                    // For example, with 3 layers, an index of 3 or -2 becomes -1 and an index of 2
                    // is kept.
                    if (state.hourLayerIndex < 0 || state.hourLayerIndex >= numberOfLayers) {
                        state.hourLayerIndex = -1;
                    }
                    if (state.minuteLayerIndex < 0 || state.minuteLayerIndex >= numberOfLayers) {
                        state.minuteLayerIndex = -1;
                    }
                    if (state.secondLayerIndex < 0 || state.secondLayerIndex >= numberOfLayers) {
                        state.secondLayerIndex = -1;
                    }
                }
                // The drawable gets state.copy() rather than state, after the index checks above
                // have run.
                ClockDrawable clockDrawable = new ClockDrawable(iconBitmap, state.copy());
                clockHelper.drawables.add(clockDrawable);
                return clockDrawable;
            }
        }

        return null;
    }

    @Override
    public FastBitmapDrawable newIcon(ItemInfoWithIcon info) {
        Intrinsics.checkNotNullParameter(info, "info");
        FastBitmapDrawable result = null;
        if (info.getIntent() != null) {
            LauncherAppsCompat launcherApps = LauncherAppsCompat.getInstance(context);
            Intrinsics.checkNotNullExpressionValue(launcherApps, "getInstance(context)");
            LauncherActivityInfo activityInfo = launcherApps.resolveActivity(info.getIntent(), info.user);

            LauncherAppState launcherAppState = LauncherAppState.getInstance(context);
            Intrinsics.checkNotNullExpressionValue(launcherAppState, "getInstance(context)");
            IconCache iconCache = launcherAppState.iconCache;
            Intrinsics.checkNotNullExpressionValue(iconCache, "launcherAppState.iconCache");
            IconCache.CacheEntry entry = iconCache.getEntry(activityInfo);

            // Short-circuiting means entry.bitmap is read only when entry is non-null and
            // isDefault is true; all three conditions must hold for this to be true.
            boolean hasCustomIcon = Objects.equals(entry == null ? null : entry.isDefault, true) &&
                    (!(entry.bitmap == null) && !(entry.title == null));

            if (info instanceof ComponentIntentFactory) {

                // The built-in clock component uses the shared tracker state here, and
                // hasCustomIcon is not consulted on this branch.
                if (getIconsHandler().isCustomClockEnabled() &&
                        LauncherUtilities.sdkAtLeastOreo &&
                        info.itemType == 0 &&
                        Intrinsics.areEqual(DrawableTracker.CLOCK_COMPONENT, info.getTargetComponent()) &&
                        Intrinsics.areEqual(info.user, Process.myUserHandle())
                ) {
                    ClockDrawable clockDrawable = new ClockDrawable(info.iconBitmap, drawableTracker.clockState.copy());
                    drawableTracker.drawables.add(clockDrawable);
                    return clockDrawable;
                } else {
                    // Falls back to a per-app custom clock and then to the superclass icon.
                    FastBitmapDrawable drawable = getClockIcon(info, hasCustomIcon, getIconsHandler(), info.iconBitmap);
                    result = drawable == null ? super.newIcon(info) : drawable;
                    Intrinsics.checkNotNullExpressionValue(result, "{\n                getClockIcon(info, hasCustomIcon, iconsHandler, null, info.iconBitmap) ?: super.newIcon(info)\n            }");
                    return result;
                }

            } else {
                FastBitmapDrawable drawable = getClockIcon(info, hasCustomIcon, getIconsHandler(), info.iconBitmap);
                if (drawable != null) return drawable;
                // This is the built-in clock test negated, with hasCustomIcon added, so in this
                // branch a qualifying cache entry blocks the shared clock.
                if (
                    hasCustomIcon ||
                        !getIconsHandler().isCustomClockEnabled() ||
                        !LauncherUtilities.sdkAtLeastOreo ||
                        info.itemType != 0 ||
                        !Intrinsics.areEqual(DrawableTracker.CLOCK_COMPONENT, info.getTargetComponent()) ||
                        !Intrinsics.areEqual(info.user, Process.myUserHandle())
                ) {
                    result = super.newIcon(info);
                    Intrinsics.checkNotNullExpressionValue(result, "super.newIcon(info)");
                } else {
                    ClockDrawable clockDrawable = new ClockDrawable(info.iconBitmap, drawableTracker.clockState.copy());
                    drawableTracker.drawables.add(clockDrawable);
                    // The icon returned here is a static masked bitmap, not the live clock, yet
                    // clockDrawable has already been added to the tracker. The second argument is
                    // whether the container equals -100.
                    if (info.showMaskIcon) {
                        IconFactory iconShaper = IconFactory.obtain(context);
                        Intrinsics.checkNotNullExpressionValue(iconShaper, "obtain(context)");
                        IconFactory bitmapShaper = IconFactory.obtain(context);
                        Intrinsics.checkNotNullExpressionValue(bitmapShaper, "obtain(context)");
                        Bitmap clockBitmap = iconShaper.createMaskedIcon(
                                bitmapShaper.toBitmap(clockDrawable),
                                info.container == -100L,
                                true
                        );
                        return new FastBitmapDrawable(clockBitmap, 0);
                    }
                    return clockDrawable;
                }
            }

        } else {
            // Items without an intent skip activity resolution and all clock handling.
            result = super.newIcon(info);
            Intrinsics.checkNotNullExpressionValue(result, "super.newIcon(info)");
        }
        return result;
    }
}
