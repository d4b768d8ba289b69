package com.android.launcher3

import android.app.Activity
import android.widget.Toast
import androidx.documentfile.provider.DocumentFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import projekt.launcher.R
import projekt.launcher.activities.backupreset.BackupActivity

suspend fun BackupActivity.doBackupCoroutine() {
    // Runs backup coroutine
    suspend fun BackupActivity.runBackupCoroutine(
        fileName: String
    ) = withContext(Dispatchers.IO,
        // Runs on the IO dispatcher so the file work stays off the main thread.
        RunBackupCoroutine(this, fileName, null) as suspend CoroutineScope.() -> DocumentFile?)

    // The progress indicator is shown before the backup starts.
    runOnUiThread(ProgressRunnable(this, true))
    val text = binding.title.text.toString()
    // Slashes become underscores so the name stays a single path segment.
    val fileName = text.replace(
        oldChar = '/',
        newChar = '_'
    )
    // A backup folder that is not set (the picker was left) fails the backup as an IO error does
    val backupInfo = try { runBackupCoroutine(fileName) } catch (e: IllegalAccessException) { null }
    runOnUiThread(ProgressRunnable(this, false))

    // Write Toast if backup was successful
    if (backupInfo != null) {
        Toast.makeText(
            this,
            String.format(getString(R.string.backup_successful), backupInfo.name),
            Toast.LENGTH_SHORT
        ).show()
        // Only a successful backup sets RESULT_OK and closes the activity. On failure it stays
        // open without a toast.
        setResult(Activity.RESULT_OK)
        finishAfterTransition()
    }
}
