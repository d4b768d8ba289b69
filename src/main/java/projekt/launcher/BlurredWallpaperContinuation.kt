/*
 * Blurs the current wallpaper bitmap at a strength taken from preferences, returning null if there
 * is no wallpaper or memory runs out.
 */
package projekt.launcher

import android.graphics.Bitmap
import com.android.launcher3.BlurUtils
import com.android.launcher3.ScreenUtils

class BlurredWallpaperContinuation(private val launcher: ProjektLauncher) {
    fun run(): Bitmap? {
        try {
            val wallpaper = ScreenUtils.getWallpaperBitmap(launcher)
            return wallpaper?.let {
                // Strength defaults to 50 when unset.
                val blurValue = App.getPreferences().getInt("pref_enable_overview_blur_strength", 50)
                BlurUtils.blur(it, blurValue)
            }
        } catch (e: OutOfMemoryError) {
            return null
        }
    }
}
