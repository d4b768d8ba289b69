/*
 * Suspending extension that inspects a chosen backup archive for the restore screen. It loads a
 * preview image and probes the zip for three known entries. On the main thread it enables and
 * checks one checkbox per entry found, and it closes the screen with a toast if none is present or
 * reading fails.
 */
package com.android.launcher3

import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.documentfile.provider.DocumentFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import projekt.launcher.R
import projekt.launcher.activities.backupreset.RestoreActivity
import java.io.IOException

suspend fun RestoreActivity.loadItem(item: DocumentFile) {
    try {
        // Preview loading and the zip probes run on the caller's dispatcher, and only the view
        // updates are moved to Main.
        var file = ProfileBackupManager.instance.loadProfilePreview(this, item)
        withContext(Dispatchers.Main) {
            binding.iconView.setImageURI(Uri.fromFile(file))
            startPostponedEnterTransition()
        }

        hasWallpaper = ProfileBackupManager.instance.zipContainsEntry(contentResolver,
            item, "wallpaper.png")
        hasSettings = ProfileBackupManager.instance.zipContainsEntry(contentResolver,
            item, "projekt.launcher_preferences.xml")
        hasHomescreen = ProfileBackupManager.instance.zipContainsEntry(contentResolver,
            item, "launcher.db")

        withContext(Dispatchers.Main) {
            binding.wallpaperCheckBox.isEnabled = hasWallpaper
            binding.settingsCheckBox.isEnabled = hasSettings
            binding.homescreenCheckBox.isEnabled = hasHomescreen

            binding.wallpaperCheckBox.isChecked = hasWallpaper
            binding.settingsCheckBox.isChecked = hasSettings
            binding.homescreenCheckBox.isChecked = hasHomescreen
            RestoreActivity.postResultToUi(this@loadItem, false)

            // With no known entry there is nothing to restore, so the screen shows the invalid
            // toast and closes.
            if (!hasWallpaper && !hasSettings && !hasHomescreen) {
                Toast.makeText(this@loadItem, R.string.backup_reset_restore_invalid,
                    Toast.LENGTH_SHORT).show()
                finishAfterTransition()
            }
        }
    } catch (e: IOException) {
        // Any IOException from the preview or the probes ends the same way as an archive with no
        // known entries.
        Log.e("Restore", "Failed to load item", e)
        withContext(Dispatchers.Main) {
            Toast.makeText(this@loadItem, R.string.backup_reset_restore_invalid,
                Toast.LENGTH_SHORT).show()
            finishAfterTransition()
        }
    }
}
