/*
 * Runs one backup pass. It finds the persisted tree permission for the saved backup directory,
 * copies the chosen items (preview, wallpaper, settings and fonts, homescreen databases) into a
 * cache folder, then zips each of those files into a new document in that tree. The checkboxes on
 * the activity's binding decide which items are included, and the preview is added whenever
 * previewBitmap is set. RunBackupCoroutine creates the writer and supplies the scope whose Job is
 * checked for cancellation between staging and writing. invoke returns the new document on success
 * and null on cancellation or IO failure, while a missing backup directory escapes as an
 * IllegalAccessException.
 */
package com.android.launcher3;

import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.content.SharedPreferences;
import android.content.UriPermission;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import kotlinx.coroutines.Job;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipOutputStream;

import projekt.launcher.App;
import projekt.launcher.activities.backupreset.BackupActivity;

/**
 * Builds a zip backup in a cache temp dir, then streams it into the user-chosen document tree; the
 * temp dir is deleted on every normal or IO-failure exit, and so is a backup document that an IO
 * failure left unwritten.
 */
public final class BackupWriter extends Lambda implements Function0 {
    /**
     * Base name for both the cache staging dir and the output document, each given the .backup
     * suffix.
     */
    public final String backupName;
    public final BackupActivity activity;
    /**
     * Owning coroutine; only its scope is read, to look up the Job for the cancellation check.
     */
    public final RunBackupCoroutine coroutine;

    public BackupWriter(BackupActivity activity, String backupName, RunBackupCoroutine coroutine) {
        super(0);
        this.activity = activity;
        this.backupName = backupName;
        this.coroutine = coroutine;
    }

    @Override
    public Object invoke() {
        // This outer try only lets checked exceptions, such as the IllegalAccessException below,
        // escape through sneakyThrow; IOExceptions from staging and writing are handled by the
        // inner catch.
        try {
            Uri uri;
            DocumentFile treeDocumentFile;

            SharedPreferences preferences = App.getPreferences();
            // Null when no backup dir was ever saved, which ends in the IllegalAccessException
            // below.
            String backupDir = preferences.getString("backup_dir", null);
            if (backupDir != null) {
                // Find the persisted tree permission whose path matches the saved backup dir
                UriPermission permission = null;
                // The saved value is compared with the URI's path, not the whole URI string, and
                // the first match wins.
                for (UriPermission candidate : activity.getContentResolver().getPersistedUriPermissions()) {
                    if (backupDir.equals(candidate.getUri().getPath())) {
                        permission = candidate;
                        break;
                    }
                }
                // With no matching permission the tree cannot be opened, so this is treated the
                // same as having no saved dir.
                uri = permission != null ? permission.getUri() : null;
            } else {
                uri = null;
            }

            if (uri != null) {
                treeDocumentFile = DocumentFile.fromTreeUri(activity, uri);
            } else {
                treeDocumentFile = null;
            }
            // Both an unset dir and a tree that cannot be opened end here, before any temp dir
            // exists, so there is nothing to clean up.
            if (treeDocumentFile == null) {
                throw new IllegalAccessException("Backup dir is not set");
            }
            // For a backupName of "daily" this stages into cacheDir/daily.backup, and the output
            // document later gets the same name.
            File tempDir = new File(activity.getCacheDir(), backupName + ".backup");
            // Declared outside the try so the IOException handler can delete a document that was
            // created but not fully written.
            DocumentFile document = null;
            try {
                // A leftover dir from an earlier run with the same name is removed first, as
                // mkdirs returns false when the dir already exists.
                FilesKt.deleteRecursively(tempDir);
                if (!tempDir.mkdirs()) {
                    throw new IOException("Failed to create temp backup dir");
                }
                if (activity.previewBitmap != null) {
                    File previewFile = new File(tempDir, "preview.png");
                    if (!previewFile.createNewFile()) {
                        throw new IOException("Failed to create preview file");
                    }
                    FileOutputStream previewStream = new FileOutputStream(previewFile);
                    try {
                        activity.previewBitmap.compress(Bitmap.CompressFormat.PNG, 100, previewStream);
                    } catch (Throwable t) {
                        // Closes the stream with t kept as the primary exception and then rethrows
                        // it; on success the stream is closed with no cause.
                        CloseableKt.closeFinally(previewStream, t);
                        throw t;
                    }
                    CloseableKt.closeFinally(previewStream, null);
                }
                if (activity.binding.checkboxWallpaper.isChecked()) {
                    Bitmap wallpaper = ScreenUtils.getWallpaper(activity);
                    // A null wallpaper is skipped without error, so a backup can lack
                    // wallpaper.png even when the box is checked.
                    if (wallpaper != null) {
                        File wallpaperFile = new File(tempDir, "wallpaper.png");
                        if (!wallpaperFile.createNewFile()) {
                            throw new IOException("Failed to create wallpaper file");
                        }
                        FileOutputStream wallpaperStream = new FileOutputStream(wallpaperFile);
                        try {
                            wallpaper.compress(Bitmap.CompressFormat.PNG, 100, wallpaperStream);
                        } catch (Throwable t) {
                            CloseableKt.closeFinally(wallpaperStream, t);
                            throw t;
                        }
                        CloseableKt.closeFinally(wallpaperStream, null);
                    }
                }

                if (activity.binding.checkboxSettings.isChecked()) {
                    // The parent of the files dir is the app's data dir, so this path points at
                    // its shared_prefs folder.
                    String filesDirPath = activity.getFilesDir().getParent();
                    String prefsDirPath = filesDirPath + "/shared_prefs/";
                    File prefsFile = new File(prefsDirPath, "projekt.launcher_preferences.xml");

                    if (prefsFile.exists()) {
                        String name = prefsFile.getName();
                        // Copied under its own name with overwrite on and an 8192-byte buffer; a
                        // missing prefs file is skipped rather than treated as an error.
                        FilesKt.copyTo(prefsFile, new File(tempDir, name), true, 8192);
                    }

                    // Font files are stored by bare file name in the same flat folder as the prefs
                    // file.
                    for (File font : FontManager.allFontFiles()) {
                        if (font.exists()) {
                            String name = font.getName();
                            FilesKt.copyTo(font, new File(tempDir, name), true, 8192);
                        }
                    }
                }

                if (activity.binding.checkboxHomescreen.isChecked()) {
                    ProfileBackupManager manager = ProfileBackupManager.instance;
                    // Each of the three databases is copied only if it exists, following the same
                    // rule as the settings files.
                    File db = manager.getDatabaseFile("launcher.db");
                    if (db.exists()) {
                        String name = db.getName();
                        FilesKt.copyTo(db, new File(tempDir, name), true, 8192);
                    }

                    File iconDb = manager.getDatabaseFile("app_icons.db");
                    if (iconDb.exists()) {
                        String name = iconDb.getName();
                        FilesKt.copyTo(iconDb, new File(tempDir, name), true, 8192);
                    }


                    File widgetDb = manager.getDatabaseFile("widgetpreviews.db");
                    if (widgetDb.exists()) {
                        String name = widgetDb.getName();
                        FilesKt.copyTo(widgetDb, new File(tempDir, name), true, 8192);
                    }
                }

                // Stop here if the coroutine has been cancelled
                Job job = coroutine.scope.getCoroutineContext().get(Job.Key);
                // A null Job means the scope carries no Job, and the backup continues. A cancelled
                // run removes the staged files and never creates a document.
                if (job != null && !job.isActive()) {
                    FilesKt.deleteRecursively(tempDir);
                    return null;
                }

                // The document is created only after staging succeeds, so cancellation or a
                // staging failure leaves nothing in the chosen tree.
                document = treeDocumentFile.createFile("application/octet-stream",
                        backupName + ".backup");
                if (document == null) {
                    throw new IOException("Failed to create new backup dir");
                }

                // openOutputStream can throw FileNotFoundException, an IOException, which reaches
                // the handler below and removes the empty document.
                OutputStream out = activity.getContentResolver().openOutputStream(document.getUri());
                ZipOutputStream zipOutputStream = new ZipOutputStream(out);
                try {
                    // Every staged item sits directly in tempDir, and each one is added to the zip
                    // under its own file name.
                    File[] listFiles = tempDir.listFiles();
                    if (listFiles != null) {
                        for (File file : listFiles) {
                            ProfileBackupManager manager = ProfileBackupManager.instance;
                            String name4 = file.getName();
                            manager.addToZip(file, name4, zipOutputStream);
                        }
                    }
                } catch (Throwable t) {
                    CloseableKt.closeFinally(zipOutputStream, t);
                    throw t;
                }
                // Closing the ZipOutputStream writes the zip's central directory, so the document
                // is only complete after this line.
                CloseableKt.closeFinally(zipOutputStream, null);
                FilesKt.deleteRecursively(tempDir);
                return document;
            } catch (IOException e) {
                FilesKt.deleteRecursively(tempDir);
                if (document != null) document.delete();
                return null;
            }
        } catch (Throwable undeclared) {
            // Any other throwable, including the IllegalAccessException above, is rethrown as it
            // is, past the Function0 signature.
            throw sneakyThrow(undeclared);
        }
    }

    // Lets checked exceptions pass through call(), which declares none
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged; the
        // return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
