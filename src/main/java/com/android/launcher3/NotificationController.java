package com.android.launcher3;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.android.launcher3.notification.NotificationListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import projekt.launcher.App;

/**
 * The launcher's notification dots: the notifications of each app, and the renderer that draws
 * them in the style the settings store.
 */
public final class NotificationController implements NotificationListener.Listener,
        SharedPreferences.OnSharedPreferenceChangeListener {
    public final Map<PackageUserKey, NotificationGroup> groups = new HashMap<>();
    public final WindowHolder windowHolder;
    public final BadgeRenderer badgeRenderer;

    public NotificationController(Launcher launcher) {
        windowHolder = new WindowHolder(launcher);
        // Dot size follows the launcher's icon size at creation; the device profile must exist
        // first.
        badgeRenderer = new BadgeRenderer(launcher.getDeviceProfile().iconSize);
        App.getPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * The notifications of the app of a launcher item (a view's tag), or null when it has none.
     */
    public static NotificationGroup groupFor(Object tag) {
        // Null when another listener is installed, the tag is not an item, or it has no target
        // component.
        if (!(NotificationListener.listener instanceof NotificationController) || !(tag instanceof ItemInfo)
                || ((ItemInfo) tag).getTargetComponent() == null) {
            return null;
        }
        ItemInfo info = (ItemInfo) tag;
        // Keyed by package and user, so an app's activities share one group and profiles stay
        // apart.
        return ((NotificationController) NotificationListener.listener).groups.get(
                new PackageUserKey(info.getTargetComponent().getPackageName(), info.user));
    }

    /**
     * Draws the dot of an icon whose app has notifications, over the icon above its label.
     */
    public static void drawDot(BubbleTextView view, Canvas canvas) {
        NotificationGroup group = groupFor(view.getTag());
        // Index 1 is the top compound drawable: the icon above the label.
        Drawable icon = view.getCompoundDrawables()[1];
        if (group == null || icon == null) {
            return;
        }
        Rect bounds = new Rect(icon.getBounds());
        // Centres horizontally: view width 100 and icon width 60 give left 20.
        int left = (view.getWidth() - bounds.width()) / 2;
        bounds.offsetTo(left, view.getPaddingTop());
        ((NotificationController) NotificationListener.listener).badgeRenderer.draw(canvas, iconColor(icon),
                group, bounds, 1f, new Point(left, view.getPaddingTop()));
    }

    /**
     * The icon's average colour, which a dot without a colour of its own takes.
     */
    private static int iconColor(Drawable icon) {
        Bitmap pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Rect bounds = icon.copyBounds();
        // Drawing into a 1x1 bitmap scales the icon to one pixel, roughly its average colour; the
        // old bounds are put back so the view draws as before.
        icon.setBounds(0, 0, 1, 1);
        icon.draw(new Canvas(pixel));
        icon.setBounds(bounds);
        return pixel.getPixel(0, 0);
    }

    /**
     * Runs once the groups have dropped a removed notification: nothing else holds notifications
     * (the launcher has no notification list), so nothing is left to flush.
     */
    public void flushPending(Map<PackageUserKey, NotificationGroup> groups) {
    }

    /**
     * Drops the removed notifications from every app and redraws the dots that changed.
     */
    public void onNotificationsRemoved(List<NotificationKey> removedKeys) {
        Set<PackageUserKey> updated = new HashSet<>();
        for (Iterator<NotificationGroup> it = groups.values().iterator(); it.hasNext(); ) {
            NotificationGroup group = it.next();
            // Every removed key is tried on every group; any match marks that app's dot for
            // redraw.
            for (NotificationKey key : new ArrayList<>(removedKeys)) {
                if (group.remove(key)) {
                    updated.add(group.packageUserKey);
                }
            }
            // An emptied group is dropped through the iterator, so groupFor returns null and no
            // dot is drawn.
            if (group.keys.isEmpty()) {
                it.remove();
            }
        }
        // Redraws only when some group changed.
        if (!updated.isEmpty()) {
            windowHolder.notifyUpdated(updated);
        }
    }

    /**
     * A changed dot setting (style, placement, size, colour) redraws every dot.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // The key can be null, as when the preferences are cleared; such changes are ignored.
        if (key != null && (key.startsWith("pref_icon_badging_") || key.contains("notification_"))) {
            badgeRenderer.updateFromPrefs(null);
            windowHolder.notifyUpdated(groups.keySet());
        }
    }
}
