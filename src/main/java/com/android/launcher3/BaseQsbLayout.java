package com.android.launcher3;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import projekt.launcher.R;

/**
 * A rounded search bar with a logo and a mic icon, and a drop shadow its subclass can draw.
 */
public abstract class BaseQsbLayout extends FrameLayout implements View.OnClickListener,
        SharedPreferences.OnSharedPreferenceChangeListener {
    public final Launcher launcher;
    public View googleIcon;
    public final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final GradientDrawable background = new GradientDrawable();

    public BaseQsbLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Taking the launcher from the context means this view works only inside the launcher.
        launcher = Launcher.getLauncher(context);
        setBackground(background);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Looked up on attach rather than in the constructor, because the children are not
        // inflated yet there. g_icon must exist in the layout, or setOnClickListener throws.
        googleIcon = findViewById(R.id.g_icon);
        googleIcon.setOnClickListener(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Half the height makes the ends fully round, e.g. a 48 px tall bar gets a 24 px radius.
        background.setCornerRadius(h / 2F);
    }

    /**
     * Paints the bar in the colour.
     */
    public void applyColorScheme(int color) {
        background.setColor(color);
    }

    public Drawable getMicIconDrawable() {
        return getContext().getDrawable(R.drawable.ic_qsb_mic);
    }

    /**
     * A bitmap of the bar's rounded shape casting a shadow of the given blur, moved down by
     * yOffset, with the shape itself in the given colour.
     */
    public Bitmap createShadowBitmap(float blur, float yOffset, int color) {
        // Leaves room for the blur spread and the downward offset on every side. For example, blur
        // 8 and offset 2 give 10 px, so a 300×48 bar makes a 320×68 bitmap.
        int padding = Math.round(blur + yOffset);
        // Clamped so that createBitmap never gets a zero size before layout.
        int width = Math.max(1, getWidth()), height = Math.max(1, getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width + 2 * padding, height + 2 * padding, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // The shadow colour is fixed; only the shape colour varies.
        paint.setShadowLayer(blur, 0F, yOffset, Color.argb(61, 0, 0, 0));
        RectF shape = new RectF(padding, padding, padding + width, padding + height);
        new Canvas(bitmap).drawRoundRect(shape, height / 2F, height / 2F, paint);
        return bitmap;
    }

    public void drawShadow(Bitmap bitmap, Canvas canvas) {
        // Requires the padding to be equal on all sides, as createShadowBitmap makes it, and the
        // view's width to be unchanged since the bitmap was made.
        float padding = (bitmap.getWidth() - getWidth()) / 2F;
        canvas.drawBitmap(bitmap, -padding, -padding, shadowPaint);
    }

    public abstract int getAvailableWidth(int availableOriginalWidth);

    public abstract void updateIcons();

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
    }
}
