package com.android.launcher3;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;

/**
 * Turns drawables into icon bitmaps of the launcher's icon size and clips them to the icon shape.
 */
public final class IconFactory {
    public final Context context;
    public final int iconSize;

    private IconFactory(Context context) {
        this.context = context;
        // The size is in pixels; every bitmap this factory makes is iconSize by iconSize.
        iconSize = context.getSystemService(ActivityManager.class).getLauncherLargeIconSize();
    }

    public static IconFactory obtain(Context context) {
        // A new factory is made on each call and nothing is shared, which is why recycle() has
        // nothing to hand back.
        return new IconFactory(context);
    }

    /**
     * The label editor's name for {@link #obtain(Context)}.
     */
    public static IconFactory getInstance(Context context) {
        return obtain(context);
    }

    /**
     * Nothing is pooled, so there is nothing to hand back.
     */
    public void recycle() {
    }

    /**
     * The label editor's name for {@link #recycle()}.
     */
    public void flush() {
        recycle();
    }

    /**
     * A cache entry with the icon as a bitmap, badged for the user's profile.
     */
    public IconCache.CacheEntry getEntry(Drawable icon, UserHandle user, int targetSdk) {
        IconCache.CacheEntry entry = new IconCache.CacheEntry();
        // entry keeps the unbadged bitmap; bitmap is the one badged for the user's profile.
        entry.entry = toBitmap(icon);
        entry.bitmap = toBitmap(context.getPackageManager().getUserBadgedIcon(new BitmapDrawable(context.getResources(), entry.entry), user));
        return entry;
    }

    public Bitmap toBitmap(Drawable drawable) {
        // A bitmap drawable's own bitmap is returned as it is, at its own size. Other drawables
        // are drawn into a new iconSize square. A null drawable gives a blank, transparent square.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
        if (drawable != null) {
            drawable.setBounds(0, 0, iconSize, iconSize);
            drawable.draw(new Canvas(bitmap));
        }
        return bitmap;
    }

    /**
     * The icon clipped to a circle when masked; desktop icons and others share the shape.
     */
    public Bitmap createMaskedIcon(Bitmap icon, boolean onDesktop, boolean mask) {
        // Unmasked or null icons are returned unchanged, at whatever size they have.
        if (!mask || icon == null) return icon;
        Bitmap result = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Path shape = new Path();
        shape.addCircle(iconSize / 2f, iconSize / 2f, iconSize / 2f, Path.Direction.CW);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // The circle becomes the destination alpha; with SRC_IN, only the icon pixels inside it
        // are kept. For an iconSize of 192 the circle has centre (96, 96) and radius 96.
        canvas.drawPath(shape, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The icon is scaled to iconSize first, so it fills the circle whatever its own size.
        canvas.drawBitmap(Bitmap.createScaledBitmap(icon, iconSize, iconSize, true), 0, 0, paint);
        return result;
    }
}
