package projekt.launcher.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows the wallpaper as the home screen does: scaled to fill the view's height and shifted by the
 * launcher's wallpaper offsets (0 = left/top edge, 1 = right/bottom edge).
 */
public class OffsetImageView extends ImageView {
    private float offsetX;
    private float offsetY;

    public OffsetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX makes the view draw through the matrix set below instead of scaling on its own.
        setScaleType(ScaleType.MATRIX);
    }

    public void setOffset(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        updateMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // Runs on every layout, because the scale depends on the view's size.
        updateMatrix();
        return changed;
    }

    private void updateMatrix() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) return;
        // The larger ratio covers both axes. For a 1080x1920 view and a 2160x1920 wallpaper, scale
        // is 1 and 1080 px overflow the width, so an offsetX of 0.5 shifts the image 540 px left.
        float scale = Math.max((float) getWidth() / d.getIntrinsicWidth(),
                (float) getHeight() / d.getIntrinsicHeight());
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        m.postTranslate(-offsetX * (d.getIntrinsicWidth() * scale - getWidth()),
                -offsetY * (d.getIntrinsicHeight() * scale - getHeight()));
        setImageMatrix(m);
    }
}
