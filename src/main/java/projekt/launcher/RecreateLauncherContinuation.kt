package projekt.launcher

import com.android.launcher3.ConfigColor
import com.android.launcher3.ConfigColorHolder

class RecreateLauncherContinuation(private val launcher: ProjektLauncher) {
    fun run() {
        // Drop the cached value and load it again before the launcher is rebuilt
        val configColor: ConfigColor = ConfigColorHolder.configColor
        configColor.cache = null
        configColor.refresh(launcher)
        // Recreate runs last, so the rebuilt launcher reads the freshly refreshed colour.
        launcher.recreate()
    }
}
