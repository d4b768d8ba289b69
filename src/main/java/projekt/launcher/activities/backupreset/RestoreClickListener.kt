/*
 * Restores a profile backup when its view is clicked. A progress dialog stays up while
 * ProfileBackupLoader reads the backup on the IO dispatcher, and the dialog is closed once that
 * job ends.
 */
package projekt.launcher.activities.backupreset

import android.app.ProgressDialog
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.documentfile.provider.DocumentFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import projekt.launcher.R

class RestoreClickListener(
    private val activity: BackupResetActivity,
    private val backup: DocumentFile
) : View.OnClickListener {

    override fun onClick(v: View) {
        activity.lifecycleScope.launch(Dispatchers.Main) {
            // The dialog is indeterminate and cannot be cancelled, so it stays up until the
            // completion callback below dismisses it.
            val dialog = ProgressDialog.show(
                v.context,
                null,
                activity.getString(R.string.restore_loading),
                true,
                false
            )
            // invokeOnCompletion runs when the IO job ends, whether it finishes, fails or is
            // cancelled.
            launch(Dispatchers.IO) { ProfileBackupLoader(activity, backup).load(this) }
                .invokeOnCompletion(DismissDialogCallback(dialog))
        }
    }
}
