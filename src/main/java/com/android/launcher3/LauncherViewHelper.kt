package com.android.launcher3

import androidx.appcompat.app.AlertDialog

/**
 * Views of the launcher made on demand: the list of drawer tabs, whose pick opens the drawer.
 */
object LauncherViewHelper {
    @JvmStatic
    var drawerTabs: AlertDialog? = null

    @JvmStatic
    fun initDrawerTabs(launcher: Launcher?) {
        // A null launcher clears the dialog; otherwise it is rebuilt with the current tab titles.
        drawerTabs = launcher?.let {
            val titles = LauncherUtilities.getDrawerTabs().map { tab -> tab.title.toString() }
            // Whichever tab is picked, the drawer opens.
            AlertDialogBuilder(it).setItems(titles.toTypedArray()) { _, _ ->
                it.stateManager.goToState(LauncherState.ALL_APPS)
            }.create()
        }
    }
}
