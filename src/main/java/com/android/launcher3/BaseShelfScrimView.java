package com.android.launcher3;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.core.graphics.ColorUtils;

import projekt.launcher.R;

/**
 * The drawer shelf: a surface with rounded top corners whose top follows the drawer progress, or
 * a flat colour over the whole view in flat colour mode (the vertical bar layout). The dock scrim
 * shows while the drawer is less than half open.
 */
public class BaseShelfScrimView extends BaseScrimView {
    public boolean flatColorMode;
    public int flatColor;
    public int targetFlatColor;
    public int flatColorMaxAlpha;
    public int shelfColor;
    public int aboveShelfColor;
    public float shelfTop;
    public final float radius;
    public final Paint scrimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path shelfPath = new Path();
    public final Path aboveShelfPath = new Path();
    /**
     * The drawer progress below which the screen is dimmed and the dock scrim hides. The dim
     * formula divides by it.
     */
    public float drawerFadeProgress = 0.5F;
    public int drawerFadeAlpha = 0;
    public float hotseatScrimTop;
    public boolean hotseatScrimVisible = true;

    public BaseShelfScrimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = getResources().getDimension(R.dimen.shelf_surface_radius);
        // Decided once at construction. Without a launcher, flat colour mode is off.
        flatColorMode = mLauncher != null && mLauncher.getDeviceProfile().isVerticalBarLayout();
    }

    public void updateBackgroundColor() {
    }

    @Override
    public void updateScrimAlpha() {
        int height = getHeight();
        flatColor = targetFlatColor;
        // For example, progress 0.5 on a 2000 px tall view puts the shelf top at 1000.
        shelfTop = progress * height;
        // The shelf takes the drawer colour at full strength; above it the screen is dimmed
        // until the shelf passes the middle of the progress.
        shelfColor = progress >= 1F ? Color.TRANSPARENT : targetFlatColor;
        // The dim grows to a quarter of the drawer colour's alpha at progress 0. For example, with
        // a threshold of 0.5, progress 0.25 and alpha 200, it is (1 − 0.5) × 200 / 4 = 25.
        aboveShelfColor = progress >= drawerFadeProgress ? Color.TRANSPARENT
                : ColorUtils.setAlphaComponent(Color.BLACK,
                Math.round((1F - progress / drawerFadeProgress) * Color.alpha(targetFlatColor) / 4F));
        hotseatScrimVisible = progress >= drawerFadeProgress;
        if (mLauncher != null) {
            // Uses the bottom inset from the latest insets, so the dock scrim ends above the
            // system bar.
            hotseatScrimTop = height - mLauncher.getDeviceProfile().hotseatBarSize - bottomInset;
        }
    }
}
