package com.android.launcher3;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import projekt.launcher.App;

/**
 * The launcher's background layer behind the drawer and the dock. Progress runs from 0 (drawer
 * open) to 1 (drawer closed); subclasses draw in {@link #drawScrim(Canvas)}.
 */
public class BaseScrimView extends FrameLayout implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final Launcher mLauncher;
    public final LauncherPrefs launcherPrefs;
    /**
     * Starts at 1, the drawer-closed end, like the transition controller.
     */
    public float progress = 1F;
    public int bottomInset;
    public Drawable scrim;

    public BaseScrimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLauncher = Launcher.getLauncher(context);
        launcherPrefs = App.getLauncherPrefs();
        // A FrameLayout skips onDraw by default; without this, drawScrim never runs.
        setWillNotDraw(false);
    }

    public void setProgress(float progress) {
        // An unchanged value causes no alpha update or redraw.
        if (this.progress != progress) {
            this.progress = progress;
            updateScrimAlpha();
            invalidate();
        }
    }

    public void updateScrimAlpha() {
    }

    public void updateColors() {
    }

    /**
     * A drawable drawn over the scrim, or null for none.
     */
    public void setScrim(Drawable scrim) {
        this.scrim = scrim;
        invalidate();
    }

    public void onInsetsChanged(Rect insets) {
        bottomInset = insets.bottom;
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // Only the system window insets are read, and of them only the bottom is kept.
        onInsetsChanged(new Rect(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom()));
        // The insets are returned unconsumed, so the children still get them.
        return insets;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawScrim(canvas);
    }

    public void drawScrim(Canvas canvas) {
    }

    /**
     * Not called from onDraw; the drawable shows only where a caller draws it.
     */
    public void drawForeground(Canvas canvas) {
        if (scrim != null) {
            // The bounds are reset on every draw so the drawable follows size changes.
            scrim.setBounds(0, 0, getWidth(), getHeight());
            scrim.draw(canvas);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
    }
}
