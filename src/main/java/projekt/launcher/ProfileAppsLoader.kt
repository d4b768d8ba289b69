/*
 * Collects the launchable activities, leaving out the launcher's own, and asks the model to load
 * each one's package for every user profile.
 */
package projekt.launcher

import android.os.UserManager
import com.android.launcher3.LauncherUtilities

class ProfileAppsLoader(@JvmField val launcher: ProjektLauncher) : Runnable {

    override fun run() {
        val profileApps = LauncherUtilities.getLauncherActivityListExcludingSelf(launcher)
        val userManager = launcher.getSystemService(UserManager::class.java)!!

        // Profiles form the outer loop, so the whole activity list is walked once per profile, and
        // a package with several activities is loaded several times.
        for (profile in userManager.userProfiles) {
            for (apps in profileApps) {
                val packageName = apps.componentName.packageName
                launcher.stateManager.model.loadProfileApps(packageName, profile)
            }
        }
    }
}
