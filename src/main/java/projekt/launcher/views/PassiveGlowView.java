package projekt.launcher.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.android.launcher3.LauncherPrefs;

import projekt.launcher.App;

/**
 * The gradient glow at the bottom of the drawer background: from the top glow colour to the bottom
 * one, as opaque as the glow opacity setting and as tall as its overflow, fading with the drawer.
 */
public class PassiveGlowView extends View implements SharedPreferences.OnSharedPreferenceChangeListener {
    public float glowProgress;
    public boolean glowEnabled;
    private final Paint paint = new Paint();

    public PassiveGlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        glowEnabled = App.getLauncherPrefs().isCustomGradientGlowEnabled();
        App.getLauncherPrefs().registerOnChangeListener(this);
    }

    @Override
    public void draw(Canvas canvas) {
        // Nothing is drawn while the glow is off or fully faded.
        if (!glowEnabled || glowProgress <= 0F) {
            return;
        }
        LauncherPrefs prefs = App.getLauncherPrefs();
        // Sized to the parent, not to this view, so the view must sit in a View parent.
        View parent = (View) getParent();
        int width = parent.getWidth(), height = parent.getHeight();
        // Overflow is read over 200: an overflow of 100 on a 2000 px parent puts top at 1000, the
        // bottom half.
        float top = height - height * prefs.getGlowOverflow() / 200F;
        // Opacity over 100 becomes alpha over 255, scaled by progress: opacity 50 at progress 0.5
        // gives round(63.75) = 64.
        int alpha = Math.round(prefs.getGlowOpacity() * 2.55F * glowProgress);
        paint.setShader(new LinearGradient(0F, top, 0F, height,
                prefs.sharedPrefs.getInt("pref_enable_custom_gradient_top_glow_color", Color.TRANSPARENT),
                prefs.sharedPrefs.getInt("pref_enable_custom_gradient_bottom_glow_color", Color.WHITE),
                Shader.TileMode.CLAMP));
        paint.setAlpha(alpha);
        canvas.drawRect(0F, top, width, height, paint);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // Only the enable flag is cached; draw rereads everything else, so any other change just
        // redraws.
        if ("pref_enable_custom_gradient_glow".equals(key)) {
            glowEnabled = App.getLauncherPrefs().isCustomGradientGlowEnabled();
        }
        ((View) getParent()).invalidate();
    }
}
