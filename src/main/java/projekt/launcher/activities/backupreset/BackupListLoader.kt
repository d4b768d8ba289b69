package projekt.launcher.activities.backupreset

import androidx.documentfile.provider.DocumentFile
import projekt.launcher.App
import java.io.File
import java.io.FileInputStream
import java.io.IOException

// silently migrate backups
suspend fun BackupResetActivity.loadBackupList(): List<DocumentFile> {
    // Only a stored directory whose path matches a persisted tree permission is used; otherwise
    // the list is empty.
    val targetUri = App.getPreferences().getString("backup_dir", null)?.let {
        contentResolver.persistedUriPermissions.firstOrNull { backup -> it == backup.uri.path }?.uri
    }
    val targetDir = targetUri?.let {
        DocumentFile.fromTreeUri(this, targetUri)
    } ?: return emptyList()

    try {
        val backupDir = File(this@loadBackupList.getExternalFilesDir(null), "backups")
        // Files are copied into the chosen tree and each local file is deleted only after a
        // successful copy and close.
        backupDir.listFiles { file -> file.isFile && file.name.endsWith(".backup") }?.forEach { backup ->
            val outFile = targetDir.createFile("application/octet-stream", backup.name)
                ?: return@forEach

            // A file whose output stream can't be opened is left in place and tried again on the
            // next load.
            contentResolver.openOutputStream(outFile.uri)?.use { out ->
                FileInputStream(backup).use { input ->
                    input.copyTo(out, 1024)
                }
            } ?: return@forEach
            backup.delete()
        }
    } catch (e: IOException) {
        // no-op
    }

    val newList = mutableListOf<DocumentFile>()
    // Only plain files ending in ".backup" are kept; a null directory yields an empty list.
    backupDir.value?.listFiles()?.forEach { backup ->
        if (backup.name?.endsWith(".backup") == true && backup.isFile) {
            newList.add(backup)
        }
    }
    return newList
}
