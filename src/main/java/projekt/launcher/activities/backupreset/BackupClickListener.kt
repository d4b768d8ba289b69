/*
 * Turns a view click into one of three BackupResetActivity actions chosen by the action code:
 * going back, checking storage permission, or picking a backup file.
 */
package projekt.launcher.activities.backupreset

import android.view.View
import com.android.launcher3.BackupPermissionListener
import com.karumi.dexter.Dexter

/**
 * target is cast to BackupResetActivity per code; other codes do nothing.
 */
class BackupClickListener(val action: Int, val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> (target as BackupResetActivity).onBackPressed()
            1 -> Dexter.withContext(target as BackupResetActivity)
                .withPermission("android.permission.READ_EXTERNAL_STORAGE")
                .withListener(BackupPermissionListener(target)).check()
            2 -> (target as BackupResetActivity).apply {
                pickBackupLauncher.launch("application/octet-stream", null)
                binding.menu.collapse()
            }
        }
    }
}
