/*
 * Calls IconsHandler.resetPending with null and SavedSettings.clear, then recreates the launcher
 * after both.
 */
package projekt.launcher

import com.android.launcher3.IconsHandler
import com.android.launcher3.SavedSettings

class RecreateLauncherSettingsContinuation(private val launcher: ProjektLauncher) {
    fun run() {
        IconsHandler.resetPending(null)
        SavedSettings.clear(launcher)
        launcher.recreate()
    }
}
