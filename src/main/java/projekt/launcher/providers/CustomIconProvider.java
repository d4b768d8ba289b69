/*
 * Picks the drawable the launcher shows for an app or shortcut, layering icon-pack, stored and
 * adaptive-icon choices over the base IconProvider. getItemIcon is the entry point for items:
 * shortcuts with a stored icon name try that icon first, app items then go through masking or the
 * pack lookup, and any other item defers to getFullResIcon. getFullResIcon checks the shared
 * IconCache entry before falling back to adaptive or package icons. getIconPackDrawable answers
 * for items whose component is mapped to a loaded pack. The icon handler and the cache come from
 * the LauncherAppState singleton on each call rather than from fields.
 */
package projekt.launcher.providers;

import kotlin.jvm.internal.Intrinsics;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;

import com.android.launcher3.FastBitmapDrawable;
import com.android.launcher3.IconCache;
import com.android.launcher3.IconFactory;
import com.android.launcher3.IconPackCache;
import com.android.launcher3.IconProvider;
import com.android.launcher3.ItemIconProvider;
import com.android.launcher3.ItemInfo;
import com.android.launcher3.ItemInfoWithIcon;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.IconsHandler;
import com.android.launcher3.LauncherUtilities;
import com.android.launcher3.ShortcutInfo;
import com.android.launcher3.compat.LauncherAppsCompat;

import java.util.Objects;

public final class CustomIconProvider extends IconProvider {

    public final Context context;

    public CustomIconProvider(Context context) {
        super(context);
        this.context = context;
        new IconPackCache(context);
    }

    /**
     * Returns a pack icon only when all four tests pass: Oreo or later, the item carries an icon,
     * adaptive icons are off, and the icon name recorded for the component's string form is a key
     * in the loaded pack map. Otherwise it returns null so callers fall back; the icon itself
     * comes from ItemIconProvider, not from the pack map.
     */
    public final Drawable getIconPackDrawable(ItemInfo itemInfo, IconsHandler launcherIntents, ComponentName componentName) {
        return LauncherUtilities.sdkAtLeastOreo && itemInfo instanceof ItemInfoWithIcon && !launcherIntents.isAdaptiveIconEnabled() && launcherIntents.iconPacks.containsKey(launcherIntents.componentIconNames.get(componentName.toString()))
                ? ItemIconProvider.getInstance(this.context).getIconDrawable((ItemInfoWithIcon) itemInfo)
                : null;
    }

    /**
     * Resolution order: a valid cache entry wins, then the adaptive version of the system icon
     * when adaptive icons are on, then the handler's icon for the activity's component.
     */
    @Override
    public Drawable getFullResIcon(LauncherActivityInfo launcherActivityInfo, int iconDpi, boolean flattenDrawable) {

        Drawable drawable;

        IconsHandler launcherIntentsCompat = LauncherAppState.getInstance(this.context).getIconsHandler();
        IconCache iconCache = LauncherAppState.getInstance(this.context).iconCache;

        IconCache.CacheEntry cacheEntry = iconCache.getEntry(launcherActivityInfo);

        if (cacheEntry != null && cacheEntry.contentValid) {

            String iconPackPackageName = cacheEntry.iconPackPackageName;
            String packageName = cacheEntry.packageName;
            // Pack name and icon name both present but empty mark an entry that only has a stored
            // bitmap, which is returned as is.
            if (packageName != null && iconPackPackageName != null && packageName.length() == 0 && iconPackPackageName.length() == 0) {
                return new BitmapDrawable(this.context.getResources(), cacheEntry.bitmap);
            } else if (packageName != null && Intrinsics.areEqual("Default", iconPackPackageName)) {
                try {
                    drawable = this.context.getPackageManager().getApplicationIcon(packageName);
                    Intrinsics.checkNotNullExpressionValue(drawable, "context.packageManager.getApplicationIcon(iconName)");
                    return drawable;
                } catch (PackageManager.NameNotFoundException ignored) {
                    // Fall back to the icon pack lookup below
                }
            }

            Iterable<String> drawables = launcherIntentsCompat.getDrawableNames(iconPackPackageName);
            Intrinsics.checkNotNullExpressionValue(drawables, "drawables");
            for (String icon : drawables) {
                if (icon != null && Intrinsics.areEqual(icon, packageName)) {
                    packageName = icon;
                }
            }

            // A pack drawable for that name wins; otherwise the cached bitmap is wrapped, or the
            // user's default icon when the entry has no bitmap.
            Drawable cachedDrawable = launcherIntentsCompat.getDrawable(iconPackPackageName, packageName);
            if (cachedDrawable != null) {
                return cachedDrawable;
            }
            Resources resources = this.context.getResources();
            // Throws here if no activity info was passed, even when the entry has a bitmap,
            // because the user is read before the bitmap is checked.
            Intrinsics.checkNotNull(launcherActivityInfo);
            UserHandle user = launcherActivityInfo.getUser();
            Bitmap bitmap = cacheEntry.bitmap;
            return new BitmapDrawable(resources, bitmap == null ? iconCache.getDefaultIcon(user).bitmap : bitmap);
        }

        // Reached only without a valid cache entry. With adaptive icons on, the base provider's
        // icon is wrapped by the handler; a null base icon drops to the package lookup.
        if (launcherIntentsCompat.isAdaptiveIconEnabled()) {
            Drawable systemDrawable = super.getFullResIcon(launcherActivityInfo, iconDpi, flattenDrawable);
            if (systemDrawable != null) {
                drawable = launcherIntentsCompat.createAdaptiveIcon(systemDrawable);
                Intrinsics.checkNotNullExpressionValue(drawable, "handler.createDynamicAdaptiveIcon(drawable)");
                return drawable;
            }
        }

        // Last resort; a null activity passes a null component to the handler.
        drawable = launcherIntentsCompat.getDrawableIconForPackage(launcherActivityInfo == null ? null : launcherActivityInfo.getComponentName());
        Intrinsics.checkNotNullExpressionValue(drawable, "handler.getDrawableIconForPackage(activityInfo?.componentName)");
        return drawable;
    }

    /**
     * The activity is resolved from the item's intent and user up front and feeds the
     * full-resolution paths below. Items that are not ShortcutInfo take the pack icon when
     * getIconPackDrawable returns one, and getFullResIcon otherwise.
     */
    public final Drawable getItemIcon(ItemInfo itemInfo, int iconDpi, boolean flattenDrawable) {
        Intrinsics.checkNotNullParameter(itemInfo, "info");
        LauncherActivityInfo launcherActivityInfo = LauncherAppsCompat.getInstance(this.context).resolveActivity(itemInfo.getIntent(), itemInfo.user);

        IconsHandler launcherIntentsCompat = LauncherAppState.getInstance(this.context).getIconsHandler();
        ComponentName componentName = itemInfo.getTargetComponent();

        if (itemInfo instanceof ShortcutInfo) {
            ShortcutInfo shortcutInfo = (ShortcutInfo) itemInfo;
            String iconName = shortcutInfo.iconName;
            // A shortcut with both an icon name and a pack name follows the same rules as a cache
            // entry in getFullResIcon: empty names mean the stored bitmap, "Default" means another
            // app's icon, and anything else is looked up in that pack. When the pack has no
            // drawable, control falls through to the type checks below.
            if (iconName != null && shortcutInfo.iconPackPackageName != null) {
                String iconPackPackageName = shortcutInfo.iconPackPackageName;
                Intrinsics.checkNotNull(iconPackPackageName);
                if (iconName.length() == 0 && iconPackPackageName.length() == 0) {
                    return new BitmapDrawable(this.context.getResources(), shortcutInfo.iconBitmap);
                }

                if (Intrinsics.areEqual("Default", iconPackPackageName)) {
                    try {
                        Drawable applicationIcon = this.context.getPackageManager().getApplicationIcon(iconName);
                        Intrinsics.checkNotNullExpressionValue(applicationIcon, "context.packageManager.getApplicationIcon(iconName)");
                        return applicationIcon;
                    } catch (PackageManager.NameNotFoundException ignored) {
                        // Fall back to the icon pack lookup below
                    }
                }

                Iterable<String> drawables = launcherIntentsCompat.getDrawableNames(iconPackPackageName);
                Intrinsics.checkNotNullExpressionValue(drawables, "drawables");
                for (String icon : drawables) {
                    if (icon != null && Intrinsics.areEqual(icon, iconName)) {
                        iconName = icon;
                    }
                }
                Drawable iconPackDrawable = launcherIntentsCompat.getDrawable(iconPackPackageName, iconName);

                if (iconPackDrawable != null) {
                    return iconPackDrawable;
                }
            }

            // Application item
            if (itemInfo.itemType == 0) {
                // The factory is recycled on every path below before it returns.
                IconFactory iconFactory = IconFactory.obtain(this.context);
                // Calls the base provider directly, skipping this class's cache and pack logic, so
                // the mask is applied to the plain system icon.
                Drawable fullResIcon = super.getFullResIcon(launcherActivityInfo, iconDpi, flattenDrawable);
                Drawable normalIconPackDrawable;
                // Masking this way needs a base icon, the item's showMaskIcon flag and adaptive
                // icons on; a container of -100 is passed on as onDesktop.
                if (fullResIcon != null && shortcutInfo.showMaskIcon && launcherIntentsCompat.isAdaptiveIconEnabled()) {
                    Bitmap bitmap = iconFactory.toBitmap(fullResIcon);
                    boolean onDesktop = false;
                    // Desktop container
                    if (itemInfo.container == -100L) {
                        onDesktop = true;
                    }
                    Bitmap createMaskedIcon = iconFactory.createMaskedIcon(bitmap, onDesktop, shortcutInfo.showMaskIcon);
                    iconFactory.recycle();
                    return new FastBitmapDrawable(createMaskedIcon, 0);
                }
                // Otherwise the icon comes from this class's getFullResIcon, so cached and pack
                // choices apply before any masking.
                Drawable fullResIcon2 = getFullResIcon(launcherActivityInfo, iconDpi, flattenDrawable);
                // With showMaskIcon set but adaptive icons off, that resolved icon is masked
                // instead; without the flag, a pack icon from getIconPackDrawable takes precedence
                // over it.
                if (shortcutInfo.showMaskIcon) {
                    Bitmap bitmap2 = iconFactory.toBitmap(fullResIcon2);
                    boolean onDesktop = false;
                    if (itemInfo.container == -100L) {
                        onDesktop = true;
                    }
                    Bitmap createMaskedIcon2 = iconFactory.createMaskedIcon(bitmap2, onDesktop, shortcutInfo.showMaskIcon);
                    iconFactory.recycle();
                    fullResIcon2 = new FastBitmapDrawable(createMaskedIcon2, 0);
                } else {
                    iconFactory.recycle();
                    Intrinsics.checkNotNullExpressionValue(launcherIntentsCompat, "handler");
                    // Throws if the item has no target component, here and in the non-shortcut
                    // branch.
                    Intrinsics.checkNotNull(componentName);
                    normalIconPackDrawable = getIconPackDrawable(itemInfo, launcherIntentsCompat, componentName);
                    if (normalIconPackDrawable != null) {
                        return normalIconPackDrawable;
                    }
                }
                return fullResIcon2;
            }
            // Shortcuts that are not app items show their stored bitmap, marked disabled when the
            // item is.
            ItemIconProvider itemIconProviderCompat = ItemIconProvider.getInstance(this.context);
            Bitmap itemBitmap = shortcutInfo.iconBitmap;
            Objects.requireNonNull(itemIconProviderCompat);
            FastBitmapDrawable fastBitmapDrawable = new FastBitmapDrawable(itemBitmap, 0);
            fastBitmapDrawable.setIsDisabled(itemInfo.isDisabled());
            Intrinsics.checkNotNullExpressionValue(fastBitmapDrawable, "iconDrawable");
            return fastBitmapDrawable;
        } else {
            Intrinsics.checkNotNullExpressionValue(launcherIntentsCompat, "handler");
            Intrinsics.checkNotNull(componentName);
            Drawable iconPackDrawable = getIconPackDrawable(itemInfo, launcherIntentsCompat, componentName);
            return iconPackDrawable == null ? getFullResIcon(launcherActivityInfo, iconDpi, flattenDrawable) : iconPackDrawable;
        }
    }
}
