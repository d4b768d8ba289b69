/*
 * Paints the launcher's bottom scrim in layers: a blurred-wallpaper dock layer, an optional
 * blurred drawer layer, a flat or shelf-shaped color fill, a glow child view and a soft shadow
 * around the dock. After the view is attached and first laid out, it pre-renders the shadow bitmap
 * once and then builds both blur layers. drawScrim only reads state that other methods set:
 * scrimPadding and scrimOffset from onInsetsChanged, scrimBottomOffset and the glow level from
 * updateScrimAlpha, and the BlurDrawables from rebuildBlurLayers. Preference changes either
 * rebuild the blur layers or recompute the flat drawer color.
 */
package projekt.launcher.views;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.math.MathKt;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import androidx.core.graphics.ColorUtils;

import com.android.launcher3.ScreenUtils;
import com.android.launcher3.LauncherUtilities;
import com.android.launcher3.Hotseat;
import com.android.launcher3.Interpolators;
import com.android.launcher3.ShadowDrawer;
import com.android.launcher3.BaseShelfScrimView;
import com.android.launcher3.LauncherState;
import com.android.launcher3.DeviceProfile;
import com.android.launcher3.BlurUtils;
import com.android.launcher3.BlurDrawable;
import com.android.launcher3.BaseScrimView;

import projekt.launcher.App;
import projekt.launcher.R;

public final class CustomScrimView extends BaseShelfScrimView implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final boolean dockShadowEnabled;
    public final float blurRadius;
    public final float surfaceRadius;
    public Bitmap shadowBitmap;
    public final ShadowDrawer blurRenderer = new ShadowDrawer();
    public float shadowOffset;
    public final PassiveGlowView glowView;
    public int dockBlurWidth;
    public BlurDrawable drawerScrim;
    public BlurDrawable dockScrim;
    public float verticalShift;

    /**
     * Both paints use DST_OVER, so anything drawn with them lands behind pixels already on the
     * canvas.
     */
    public final Paint dockPaint;
    public final Paint drawerPaint;
    public final int scrimMargin;
    public float scrimOffset;
    public float scrimBottomOffset;
    public final Rect scrimPadding = new Rect();

    public CustomScrimView(Context context, AttributeSet attrs) {
        super(context, attrs);

        dockPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        dockPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));

        drawerPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        drawerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));

        scrimMargin = getResources().getDimensionPixelSize(R.dimen.all_apps_scrim_margin);
        surfaceRadius = getResources().getDimension(R.dimen.shelf_surface_radius);
        blurRadius = getResources().getDimension(R.dimen.all_apps_scrim_blur);

        // Read once here; the field is final and onSharedPreferenceChanged does not handle this
        // key, so toggling it takes effect only when the view is recreated.
        dockShadowEnabled = launcherPrefs
                .sharedPrefs
                .getBoolean("pages_enable_dock_shadow", false);

        // The hotseat is looked up on first access through getHotseat and then cached, not read
        // during construction.
        hotseatLazy = LazyKt.lazy(new HotseatInitializer());

        // The glow view is added as a child but kept invisible, because drawScrim paints it by
        // hand between the foreground and the dock shadow.
        glowView = new PassiveGlowView(context, attrs);
        updateBackgroundColor();
        updateScrimAlpha();
        addView(glowView);
        glowView.setVisibility(INVISIBLE);

        launcherPrefs.registerOnChangeListener(this);
    }

    public static final int defaultIndex;

    static {
        defaultIndex = 0;
    }

    private final class HotseatInitializer extends Lambda implements Function0 {

        HotseatInitializer() {
            super(0);
        }

        @Override
        public Object invoke() {
            return mLauncher.hotseat;
        }
    }

    public final Lazy hotseatLazy;

    @Override
    public void drawScrim(Canvas canvas) {
        // In flat mode the dock top is measured up from the bottom, e.g. height 2000, scrimOffset
        // 264, no bottom offset and no top padding give 2000 - 264 = 1736; otherwise the base
        // class's hotseatScrimTop is used.
        float scrimY = flatColorMode
                ? getHeight() + scrimBottomOffset - scrimOffset + scrimPadding.top
                : hotseatScrimTop;

        // Neither blur layer is drawn in the scrimless state; each layer's bounds run past the
        // bottom edge by surfaceRadius so its lower rounded corners fall off screen.
        if (dockScrim != null && hotseatScrimVisible &&
                !Intrinsics.areEqual(
                        mLauncher.stateManager.currentState,
                        LauncherState.SCRIMLESS_STATE
                )) {
            dockScrim.setBlurBounds(
                    0,
                    scrimY,
                    getWidth(),
                    getHeight() + surfaceRadius
            );
            dockScrim.draw(canvas);
        }

        if (drawerScrim != null &&
                !Intrinsics.areEqual(
                        mLauncher.stateManager.currentState,
                        LauncherState.SCRIMLESS_STATE
                )) {
            drawerScrim.setBlurBounds(
                    0F,
                    shelfTop,
                    getWidth(),
                    getHeight() + surfaceRadius
            );
            drawerScrim.draw(canvas);
        }

        if (flatColorMode) {
            if (flatColor != Color.TRANSPARENT) {
                // Alpha fades as progress rises, e.g. max alpha 204 at progress 0.25 gives
                // round(0.75 * 204) = 153, and progress 1 gives 0.
                final int drawColor = ColorUtils.setAlphaComponent(
                        flatColor,
                        Math.round((1F - progress) * flatColorMaxAlpha)
                );
                canvas.drawColor(drawColor);
            }
        } else {
            if (Color.alpha(shelfColor) != 0) {
                // At progress zero or below the whole view is filled with the shelf color, with no
                // rounded top edge.
                if (progress <= 0F) {
                    canvas.drawColor(shelfColor);
                } else {
                    final int height = getHeight();
                    final int width = getWidth();

                    if (aboveShelfColor != 0) {
                        // The above-shelf path is the full view minus a rounded strip at the
                        // bottom edge, so filling it leaves the shelf's rounded top corners
                        // uncovered.
                        shelfPath.reset();
                        shelfPath.addRoundRect(
                                0F,
                                height - radius,
                                width,
                                height + radius + 10F,
                                radius,
                                radius,
                                Path.Direction.CW
                        );

                        aboveShelfPath.reset();
                        aboveShelfPath.addRect(
                                0,
                                0,
                                width,
                                height,
                                Path.Direction.CW
                        );
                        aboveShelfPath.op(shelfPath, Path.Op.DIFFERENCE);

                        // Shifting the canvas up by this amount puts the rounded cutout's top
                        // exactly at shelfTop; the translate is reversed straight after so the
                        // shelf itself draws in normal coordinates.
                        final float offset = height - radius - shelfTop;

                        canvas.translate(0F, -offset);
                        scrimPaint.setColor(aboveShelfColor);
                        canvas.drawPath(aboveShelfPath, scrimPaint);
                        canvas.translate(0F, offset);
                    }

                    scrimPaint.setColor(shelfColor);
                    // Extending the rect to height + radius pushes its bottom corners below the
                    // view, so only the top corners show as rounded.
                    canvas.drawRoundRect(
                            0.0f,
                            shelfTop,
                            width,
                            height + radius,
                            radius,
                            radius,
                            scrimPaint
                    );
                }
            }
        }

        drawForeground(canvas);

        glowView.draw(canvas);

        // The dock shadow's right edge sits at the view width minus the right padding, which is
        // zero outside the vertical bar layout.
        final float hotseatStartX = getWidth() - scrimPadding.right;

        if (dockShadowEnabled && hotseatScrimVisible) {
            // Padding on either side only occurs in the vertical bar layout, where the dock does
            // not sit at the bottom and its shadow must reach the view's bottom edge.
            if (scrimPadding.left > 0 || scrimPadding.right > 0) {
                final float shadowLeft = scrimPadding.left - blurRadius;
                final float shadowTop = scrimY - blurRadius;
                final float shadowRight = hotseatStartX + blurRadius;
                final float viewBottom = getHeight();
                blurRenderer.drawShadow(
                        shadowBitmap,
                        canvas,
                        shadowLeft,
                        shadowTop,
                        shadowRight
                );
                // Stretch the last rows of the shadow down to the bottom of the view.
                final int bitmapHeight = shadowBitmap.getHeight();
                // The source becomes the bitmap's last 5 rows, and the destination runs from just
                // below the drawn shadow to the view bottom.
                blurRenderer.srcRect.top = bitmapHeight - 5;
                blurRenderer.srcRect.bottom = bitmapHeight;
                blurRenderer.dstRect.top = shadowTop + bitmapHeight;
                blurRenderer.dstRect.bottom = viewBottom;
                blurRenderer.drawStretchedEdge(
                        shadowBitmap,
                        canvas,
                        shadowLeft,
                        shadowRight
                );
            } else {
                blurRenderer.drawShadow(
                        shadowBitmap,
                        canvas,
                        scrimPadding.left - blurRadius,
                        scrimY - blurRadius,
                        hotseatStartX + blurRadius
                );
            }
        }
    }

    @Override
    public void updateBackgroundColor() {
        // A value of -1 keeps the stored color with its own alpha; otherwise the value is a
        // percentage, e.g. 80 * 2.55 = 204.
        int alpha = launcherPrefs.getDrawerOpacity();

        if (alpha > -1) {
            int opacity = MathKt.roundToInt(alpha * 2.55);
            int opaqueColor = launcherPrefs.getDrawerBackgroundColor();
            targetFlatColor = ColorUtils.setAlphaComponent(opaqueColor, opacity);
        } else {
            targetFlatColor = launcherPrefs.getDrawerBackgroundColor();
        }

        // flatColorMaxAlpha caps the alpha drawScrim computes for the flat fill.
        flatColorMaxAlpha = Color.alpha(targetFlatColor);
    }

    @Override
    public void updateScrimAlpha() {
        super.updateScrimAlpha();
        // This is nonzero only when progress is negative, and drawScrim then moves the flat-mode
        // dock top by that amount.
        scrimBottomOffset = (progress > 0F) ? 0F : progress;

        if (drawerScrim != null) {
            // Progress over 0..drawerFadeProgress is mapped toward alpha 255..drawerFadeAlpha,
            // with the default interpolator clamped to the 0.5..1 part of the range.
            int alpha = MathKt.roundToInt(
                    LauncherUtilities.mapToRange(
                            progress,
                            0F,
                            drawerFadeProgress,
                            255F,
                            drawerFadeAlpha,
                            Interpolators.clampToProgress(
                                    Interpolators.DEFAULT_INTERPOLATOR,
                                    0.5f,
                                    1F
                            )
                    )
            );
            drawerScrim.setAlpha(alpha);
        }

        PassiveGlowView glowView = this.glowView;
        float alpha = 1 - progress;
        // Glow strength is the inverse of progress; it is written only when it changes, and a
        // redraw is requested only while the glow is enabled.
        if (glowView.glowProgress != alpha) {
            glowView.glowProgress = alpha;
            if (glowView.glowEnabled) {
                glowView.invalidate();
            }
        }
    }

    @Override
    public void onInsetsChanged(Rect insets) {
        updateColors();
        setScrim(null);
        bottomInset = insets.bottom;

        float scrimOffset;
        final DeviceProfile profile = mLauncher.getDeviceProfile();

        // In the vertical bar layout the dock padding comes from the hotseat padding plus the side
        // insets, with no bottom offset.
        if (profile.isVerticalBarLayout()) {
            scrimPadding.set(profile.hotseatPadding);
            scrimPadding.bottom = 0;
            scrimPadding.left += insets.left;
            scrimPadding.top = insets.top;
            scrimPadding.right += insets.right;
            scrimOffset = 0F;
        } else {
            scrimPadding.setEmpty();
            // For a bottom dock, e.g. bar size 200, bottom inset 48 and margin 16 give an offset
            // of 264 from the view bottom.
            scrimOffset = (float) (profile.hotseatBarSize + insets.bottom) + scrimMargin;
        }

        this.scrimOffset = scrimOffset;

        invalidate();
    }

    /**
     * The first call runs HotseatInitializer to read the launcher's hotseat; later calls return
     * the same cached object.
     */
    public final Hotseat getHotseat() {
        return (Hotseat) hotseatLazy.getValue();
    }

    public final void setDrawerAlpha(int alpha) {
        // The shadow paint gets the same alpha, so the dock shadow fades together with the drawer.
        drawerPaint.setAlpha(alpha);
        blurRenderer.paint.setAlpha(alpha);
        invalidate();
    }

    public final void rebuildBlurLayers() {
        // Bounds come from getLeft/getTop/getRight/getBottom, which mean nothing before
        // attachment; onAttachedToWindow calls this again after the first layout.
        if (!isAttachedToWindow()) {
            return;
        }

        final boolean dockBlurPreference = App.getPreferences()
                .getBoolean("pages_enable_dock_blur", false);
        final boolean liveWallpaper = ScreenUtils.hasLiveWallpaper(mLauncher);

        // Dock blur needs the preference, a static wallpaper and device blur support; drawer blur
        // is decided by the helper alone.
        final boolean enableLauncherBlurs =
                dockBlurPreference
                        && !liveWallpaper
                        && !ScreenUtils.isBlurUnsupported(mLauncher);

        final boolean enableDrawerBlurs =
                LauncherUtilities.isDrawerBlurEnabled(mLauncher);

        Bitmap blurBitmap = ScreenUtils.getWallpaperBitmap(
                mLauncher
        );

        // Stays 0 when no wallpaper bitmap is available.
        dockBlurWidth = (blurBitmap != null)
                ? blurBitmap.getWidth()
                : 0;

        // The dock layer is built even with blur off; its blurred bitmap is then null but it still
        // carries the overlay color. In flat mode its corners are square.
        BlurDrawable dockLayer = new BlurDrawable();

        dockLayer.setCorners(
                new BlurDrawable.Corners(
                        flatColorMode ? 0F : surfaceRadius,
                        0F
                )
        );

        dockLayer.setBounds(
                getLeft(),
                getTop(),
                getRight(),
                getBottom()
        );
        dockLayer.setBlurredBitmap(
                enableLauncherBlurs && blurBitmap != null ?
                        BlurUtils.blur(blurBitmap, launcherPrefs.sharedPrefs.getInt("pages_dock_blur_strength", 50)
                        )
                        : null);


        final Integer scrimOverlayColor = launcherPrefs
                .getDockBackgroundColor();

        // -1 means no dock background color is set
        final int finalColor = scrimOverlayColor.intValue() == -1 ? 0 : scrimOverlayColor;
        // The overlay paint is only updated when the color actually differs from the one already
        // set.
        if (dockLayer.overlayColor != finalColor) {
            dockLayer.overlayColor = finalColor;
            dockLayer.overlayPaint.setColor(finalColor);
        }
        dockScrim = dockLayer;

        if (enableDrawerBlurs) {
            BlurDrawable drawerLayer = new BlurDrawable();
            drawerLayer.setCorners(
                    new BlurDrawable.Corners(
                            surfaceRadius,
                            0F
                    )
            );
            drawerLayer.setBounds(
                    getLeft(),
                    getTop(),
                    getRight(),
                    getBottom()
            );
            drawerLayer.setBlurredBitmap(
                    (blurBitmap != null) ?
                            BlurUtils.blur(blurBitmap, launcherPrefs.sharedPrefs.getInt("pages_drawer_blur_strength", 50)
                            )
                            : null);
            // The drawer layer starts fully transparent and becomes visible only through
            // updateScrimAlpha or setScrimAlphas.
            drawerLayer.setAlpha(0);

            drawerScrim = drawerLayer;
        } else {
            drawerScrim = null;
        }

        invalidate();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The listener removes itself on its first call, so the shadow bitmap is built once, after
        // layout, when the resources and flat mode are known.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);

                final float outerRadius =
                        surfaceRadius + blurRadius;
                final RectF bounds = new RectF();
                final float left, top;

                if (flatColorMode) {
                    left = 0F;
                    top = 0F;
                } else {
                    left = surfaceRadius;
                    top = surfaceRadius;
                }

                final float offsetX = blurRadius, offsetY = blurRadius;
                // The bitmap is twice the rounded outer radius plus 20 wide and half that high,
                // e.g. surface radius 24 and blur 16 give 100 by 50, capturing only the top half
                // of the shape and its shadow.
                final int width = MathKt.roundToInt(outerRadius) * 2 + 20;
                Bitmap bitmap = Bitmap.createBitmap(
                        width,
                        width / 2,
                        Bitmap.Config.ARGB_8888
                );

                // The rect is inset by blurRadius on every side so its shadow stays inside the
                // bitmap, e.g. 16..84 in a 100-pixel-wide bitmap.
                bounds.set(
                        offsetX,
                        offsetY,
                        2 * outerRadius + 20 - offsetX,
                        2 * outerRadius + 20 - offsetY
                );

                Canvas canvas = new Canvas(bitmap);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                paint.setColor(Color.TRANSPARENT);
                // Two shadow passes, alpha 61 and then alpha 30, are layered for a darker core
                // with a softer outer falloff.
                paint.setShadowLayer(blurRadius, 0F, 0F,
                        ColorUtils.setAlphaComponent(
                                Color.BLACK, 61));

                canvas.drawRoundRect(
                        bounds,
                        left,
                        top,
                        paint
                );
                paint.setShadowLayer(
                        blurRadius,
                        0F,
                        0F,
                        ColorUtils.setAlphaComponent(Color.BLACK, 30));
                canvas.drawRoundRect(
                        bounds,
                        left,
                        top,
                        paint
                );

                if (Color.alpha(Color.TRANSPARENT) < 255) {
                    // Clearing the rounded rect erases the shape's interior, leaving only the
                    // shadow outside its edge.
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                    paint.clearShadowLayer();
                    paint.setColor(Color.BLACK);
                    canvas.drawRoundRect(
                            bounds,
                            left,
                            top,
                            paint
                    );
                    paint.setXfermode(null);

                    paint.setColor(Color.TRANSPARENT);
                    canvas.drawRoundRect(
                            bounds,
                            left,
                            top,
                            paint
                    );
                }

                shadowBitmap = bitmap;

                // Rebuilding here means the first blur layers use laid-out bounds and the chosen
                // corner radius.
                rebuildBlurLayers();
            }
        });
    }

    @Override
    public void onSharedPreferenceChanged(
            SharedPreferences preferences,
            String key) {
        // String.valueOf turns a null key into "null", which matches no case, so a null key does
        // not throw in the switch.
        switch (String.valueOf(key)) {
            case "pages_enable_dock_blur":
            case "pages_enable_drawer_blur":
            case "pages_dock_blur_strength":
            case "pages_drawer_blur_strength": {
                rebuildBlurLayers();
                invalidate();
                break;
            }
            case "pref_drawer_opacity_level": {
                updateBackgroundColor();
                invalidate();
                break;
            }
            case "pref_dock_background_color_toggle":
            case "pref_dock_background_color":
                rebuildBlurLayers();
                invalidate();
                break;
            case "pref_enable_custom_drawer_background":
            case "pref_custom_drawer_background_color": {
                updateBackgroundColor();
                invalidate();
                break;
            }
        }
        // The superclass gets every key, including those handled above.
        super.onSharedPreferenceChanged(preferences, key);
    }

    public final void setScrimAlphas(int alpha) {
        dockPaint.setAlpha(alpha);
        // Drawer and dock alphas are complements, e.g. 255 shows the dock fully with the drawer
        // hidden, and 0 does the reverse.
        if (drawerScrim != null) drawerScrim.setAlpha(255 - alpha);
        if (dockScrim != null) dockScrim.setAlpha(alpha);
        invalidate();
    }
}
