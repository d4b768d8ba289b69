package com.android.launcher3

import android.app.Activity
import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import projekt.launcher.R
import projekt.launcher.activities.backupreset.BackupActivity

suspend fun BackupActivity.doBackupCoroutine() {
    // Runs backup coroutine
    suspend fun BackupActivity.runBackupCoroutine(
        fileName: String
    ) = withContext(Dispatchers.IO) {
        // Runs on the IO dispatcher so the file work stays off the main thread.
        BackupResetManager.performBackup(this@runBackupCoroutine, fileName)
    }

    // The progress indicator is shown before the backup starts.
    runOnUiThread(ProgressRunnable(this, true))
    val text = binding.fileBackupNameInput.text.toString()
    // Slashes become underscores so the name stays a single path segment.
    val fileName = text.replace(
        oldChar = '/',
        newChar = '_'
    )
    val backupInfo = runBackupCoroutine(fileName)
    runOnUiThread(ProgressRunnable(this, false))

    // Write Toast if backup was successful
    if (backupInfo.data != null) {
        Toast.makeText(
            this,
            String.format(getString(R.string.backup_successful), backupInfo.data?.name),
            Toast.LENGTH_SHORT
        ).show()
        // Only a successful backup sets RESULT_OK and closes the activity. On failure it stays
        // open without a toast.
        setResult(Activity.RESULT_OK)
        finishAfterTransition()
    }
}
