/*
 * Recreates the launcher, then refreshes its current root view cast to LauncherRootView.
 */
package projekt.launcher

import com.android.launcher3.LauncherRootView

class RecreateRootViewContinuation(private val launcher: ProjektLauncher) {
    fun run() {
        launcher.recreate()
        (launcher.rootView as LauncherRootView).refresh()
    }
}
