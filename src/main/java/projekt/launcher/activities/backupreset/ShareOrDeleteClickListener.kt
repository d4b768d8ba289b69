/*
 * Handles a backup click whose four untyped arguments are cast according to the mode, so arguments
 * that don't match the mode throw ClassCastException on click.
 */
package projekt.launcher.activities.backupreset

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.documentfile.provider.DocumentFile
import java.io.File
import projekt.launcher.R

// Mode 0 shares a backup, mode 1 deletes it together with its cached preview;
// the meaning of the other arguments depends on the mode.
class ShareOrDeleteClickListener(
    private val mode: Int,
    private val dialogOrFile: Any,
    private val activityOrView: Any,
    private val nameOrActivity: Any,
    private val fileOrDialog: Any
) : View.OnClickListener {

    /**
     * Mode values other than 0 and 1 fall through the when and do nothing.
     */
    override fun onClick(view: View) {
        when (mode) {
            // Arguments for this mode, in order: Dialog, BackupResetActivity, backup name String,
            // backup DocumentFile.
            0 -> {
                (dialogOrFile as Dialog).dismiss()

                val activity = activityOrView as BackupResetActivity
                Intent(Intent.ACTION_SEND).apply {
                    val backupName = nameOrActivity as String
                    val backup = fileOrDialog as DocumentFile

                    type = "application/octet-stream"
                    // share_content is formatted with the app name first and then the backup name.
                    val text = String.format(
                        activity.getString(R.string.share_content),
                        activity.getString(R.string.app_name),
                        backupName
                    )
                    putExtra(Intent.EXTRA_TEXT, text)
                    putExtra(Intent.EXTRA_STREAM, backup.uri)
                }.also {
                    // The chooser asks for a share target each time, and its title is
                    // share_briefing formatted with the app name.
                    activity.startActivity(
                        Intent.createChooser(
                            it,
                            String.format(
                                activity.getString(R.string.share_briefing),
                                activity.getString(R.string.app_name)
                            )
                        )
                    )
                }
            }
            // Arguments for this mode, in order: backup DocumentFile, View, BackupResetActivity,
            // Dialog.
            1 -> {
                // For example, "weekly.backup" becomes "weekly". Every occurrence of ".backup" is
                // removed, and name!! throws if the document has no name.
                val backupName = ((dialogOrFile as DocumentFile).name!!).replace(".backup", "")

                // The cached preview shares the backup's full file name and is deleted first,
                // whatever happens to the backup itself.
                File((activityOrView as View).context.cacheDir, "prof_previews")
                    .resolve(dialogOrFile.name!!)
                    .delete()

                // The list reload, dialog dismissal and toast happen only if the backup was
                // deleted; otherwise the dialog stays open with no message.
                if (dialogOrFile.delete()) {
                    (nameOrActivity as BackupResetActivity).loadBackupList()
                    (fileOrDialog as Dialog).dismiss()
                    Toast.makeText(
                        (activityOrView as View).context,
                        nameOrActivity.getString(R.string.backup_delete_successful, backupName),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }
}
