package projekt.launcher.activities.backupreset

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.android.launcher3.LauncherUtilities
import kotlin.math.roundToInt

/**
 * Shared stateless listener, so one instance can serve every view.
 */
object PaddingInsetsListener : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, wic: WindowInsetsCompat): WindowInsetsCompat {
        // Consumes nothing, so the same insets still reach child views.
        val insets = wic.getInsets(WindowInsetsCompat.Type.systemBars())
        // Pad by the system bars, with 100dp of extra space at the bottom
        view.setPadding(insets.left, insets.top, insets.right, LauncherUtilities.dpToPx(100f).roundToInt() + insets.bottom)
        return wic
    }
}
