/*
 * Handles a dialog item click by storing the chosen package name in device prefs, then recreating
 * the launcher database tables and restarting the launcher.
 */
package projekt.launcher.activities.backupreset

import android.content.DialogInterface
import com.android.launcher3.LauncherAppState
import com.android.launcher3.LauncherUtilities

class ImportSourceClickListener(private val list: List<String>, private val activity: BackupResetActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, idx: Int) {
        // commit() writes synchronously, so the choice is saved before the restart.
        LauncherUtilities.getDevicePrefs(activity).edit().putString("data_import_src_pkg", list[idx]).commit()

        // Reset the launcher database and restart
        LauncherAppState.getInstance()?.let {
            synchronized(it.provider) {
                val helper = it.provider.dbHelper
                helper.recreateTables(helper.writableDatabase)
            }

            LauncherUtilities.restartLauncher()
        }
    }

}
