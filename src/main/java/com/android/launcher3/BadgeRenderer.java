package com.android.launcher3;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import androidx.core.graphics.ColorUtils;

import projekt.launcher.App;

public class BadgeRenderer {
    public final Paint mCirclePaint;
    public final int mIconSize;
    public final Paint mTextPaint;
    public Integer mColor; // initialized by updateFromPrefs, null when no custom color is set
    public float bitmapOffset;
    public float mCircleRadius;
    public Bitmap mMaskedBitmap;
    public BadgePlacement mPlacement;
    public int mOffset;
    public float mDotSize;
    public int mTextHeight;
    public boolean mShowNumber; // initialized by updateFromPrefs

    public BadgeRenderer(int iconSizePx) {
        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mIconSize = iconSizePx;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // Runs last, after the paints and icon size are set. It fills style, placement, sizes,
        // color and the dot bitmap.
        updateFromPrefs(null);
    }

    /**
     * Draws the dot onto a badged icon's canvas.
     *
     * @param c The canvas onto which to draw
     * @param iconColor The color of the badged icon, used when no custom badge color is set
     * @param countProvider Supplies the count shown in text style, may be null
     * @param iconBounds The bounds of the original icon
     * @param dotScale The current scale for the notification dot
     * @param spaceForOffset Upper bounds for the horizontal and vertical dot offset
     */
    public void draw(Canvas c, int iconColor, CountProvider countProvider,
                     Rect iconBounds, float dotScale, Point spaceForOffset) {
        // Null bounds or scale limits are only logged, and nothing is drawn.
        if (iconBounds == null || spaceForOffset == null) {
            Log.e("BadgeRenderer", "Invalid null argument(s) passed in call to draw.");
            return;
        }
        // null means no custom color, so the icon color is used. Alpha is forced opaque before
        // luminance is measured.
        int bgColor = mColor != null ? mColor : iconColor;
        bgColor = ColorUtils.setAlphaComponent(bgColor, 255);
        double luminance = ColorUtils.calculateLuminance(bgColor);
        // Dark backgrounds (luminance below 0.5) get white text, light ones black.
        if (luminance < 0.5) {
            mTextPaint.setColor(Color.WHITE);
        } else {
            mTextPaint.setColor(Color.BLACK);
        }
        c.save();
        BadgePlacement placement = mPlacement;
        // Left placements put the centre half a dot inside the left edge, others the right. Bottom
        // placements use the bottom edge, others the top.
        float centerX = placement != BadgePlacement.TOP_LEFT && placement != BadgePlacement.BOTTOM_LEFT
                ? iconBounds.right - mDotSize / 2f
                : iconBounds.left + mDotSize / 2f;
        float centerY = placement != BadgePlacement.BOTTOM_LEFT && placement != BadgePlacement.BOTTOM_RIGHT
                ? iconBounds.top + mDotSize / 2f
                : iconBounds.bottom - mDotSize / 2f;
        // The offset is capped per axis by spaceForOffset and moves the dot right and up.
        c.translate(centerX + Math.min(mOffset, spaceForOffset.x), centerY - Math.min(mOffset, spaceForOffset.y));
        c.scale(dotScale, dotScale);
        // Paint the shadow.
        mCirclePaint.setColor(Color.BLACK);
        // The shadow is drawn first so the dot covers it. bitmapOffset centres the bitmap on the
        // origin.
        c.drawBitmap(mMaskedBitmap, bitmapOffset, bitmapOffset, mCirclePaint);
        // Paint the dot.
        mCirclePaint.setColor(bgColor);
        c.drawCircle(0f, 0f, mCircleRadius, mCirclePaint);
        if (mShowNumber && countProvider != null) {
            int count = countProvider.getCount();
            if (count > 0) {
                // Counts above 9 show as "9+", and counts of zero or less show no text.
                c.drawText(count > 9 ? "9+" : String.valueOf(count), 0, mTextHeight / 2f, mTextPaint);
            }
        }
        c.restore();
    }

    /**
     * Reloads badge style, placement, size and color from the preferences and rebuilds the dot bitmap.
     *
     * @param callback Passed on to the bitmap task, may be null
     */
    public void updateFromPrefs(Callback callback) {
        LauncherPrefs appPrefs = App.getLauncherPrefs();
        IndicatorStyle style = IndicatorStyle.DOT;
        String styleString = appPrefs.sharedPrefs.getString("pref_icon_badging_style", "dot");
        Intrinsics.checkNotNull(styleString);
        // An unknown style is logged, its preference is reset, and the dot style is used.
        if (!Intrinsics.areEqual(styleString, "dot")) {
            if (Intrinsics.areEqual(styleString, "text")) {
                style = IndicatorStyle.TEXT;
            } else {
                Log.e("Prefs", "Notification badge style " + styleString + " not supported");
                appPrefs.sharedPrefs.edit().remove("pref_icon_badging_style").apply();
            }
        }
        mShowNumber = style == IndicatorStyle.TEXT;

        String placementString = appPrefs.sharedPrefs.getString("pref_icon_badging_placement", "top_right");
        Intrinsics.checkNotNull(placementString);
        switch (placementString) {
            case "bottom_right":
                mPlacement = BadgePlacement.BOTTOM_RIGHT;
                break;
            case "bottom_left":
                mPlacement = BadgePlacement.BOTTOM_LEFT;
                break;
            case "top_left":
                mPlacement = BadgePlacement.TOP_LEFT;
                break;
            case "top_right":
                mPlacement = BadgePlacement.TOP_RIGHT;
                break;
            default:
                Log.e("Prefs", "Notification badge placement "
                        + placementString + " not supported");
                appPrefs.sharedPrefs.edit().remove("pref_icon_badging_placement").apply();
                mPlacement = BadgePlacement.TOP_RIGHT;
        }

        // With a 100 px icon, dot scale 1 and text style, the dot is 38 px and the offset is
        // round(2) = 2 px.
        float textScaleFactor = (mShowNumber ? 0.38f : 0.3f) * mIconSize;
        mDotSize = appPrefs.getNotificationDotScale() * textScaleFactor;
        float offsetFactor = mIconSize * 0.02f;
        mOffset = Math.round(appPrefs.getNotificationDotScale() * offsetFactor);

        int size = Math.round(mDotSize);
        BadgeBitmapFactory.BitmapBuilder builder = new BadgeBitmapFactory.BitmapBuilder(0);
        float radius = size / 2f;
        // A 32 px dot gets a 1 px outline and a 2 px shadow.
        builder.mOutlineWidth = size * 1f / 32;
        builder.mShadowSize = size * 1f / 16;
        mMaskedBitmap = builder.build(size, size, radius);
        bitmapOffset = -mMaskedBitmap.getHeight() * 0.5f;

        mCircleRadius = builder.mRadius;

        // Custom badge color if enabled and picked (white too), else null so that the icon color
        // is used.
        mColor = appPrefs.sharedPrefs.getBoolean("pref_notification_badge_color_toggle", false)
                && appPrefs.sharedPrefs.contains("pref_notification_badge_color")
                ? Integer.valueOf(appPrefs.sharedPrefs.getInt("pref_notification_badge_color", -1)) : null;

        // Submitted last, once every field above is updated.
        BadgeBitmapTask scaleTask =
                new BadgeBitmapTask(this, size, callback);
        TypefaceLoader.submit(scaleTask);
    }

    public interface Callback {
    }

}
