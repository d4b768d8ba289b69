/*
 * Wraps a bitmap as a GL texture of the same size, holding it only weakly so the texture does not
 * keep it alive; updateTexture re-uploads the pixels when it still exists.
 */
package com.android.launcher3;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.lang.ref.WeakReference;

public class BitmapTexture extends GLTexture {

    public WeakReference<Bitmap> bitmapRef;

    public BitmapTexture(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());
        this.bitmapRef = new WeakReference<>(bitmap);
        createTexture();
    }

    @Override
    public void updateTexture() {
        // Uploads only once a texture id exists, the width is non-zero and the bitmap has neither
        // been collected nor recycled; otherwise the call does nothing.
        if (textureId != 0 && width != 0 && bitmapRef != null) {
            final Bitmap bitmap = bitmapRef.get();
            if (bitmap != null && !bitmap.isRecycled()) {
                // Upload the bitmap into the currently bound texture.
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            }
        }
    }
}
