package com.android.launcher3;

import kotlin.jvm.functions.Function0;

import android.content.SharedPreferences;
import android.content.UriPermission;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipOutputStream;

import projekt.launcher.App;
import projekt.launcher.activities.backupreset.BackupActivity;

/**
 * Builds a zip backup in a cache temp dir, then streams it into the user-chosen document tree; the
 * temp dir is deleted on every normal or IO-failure exit.
 */
public final class BackupWriter extends Lambda implements Function0 {
    public final String backupName;
    public final BackupActivity activity;
    public final RunBackupCoroutine coroutine;

    public BackupWriter(BackupActivity activity, String backupName, RunBackupCoroutine coroutine) {
        super(0);
        this.activity = activity;
        this.backupName = backupName;
        this.coroutine = coroutine;
    }

    @Override
    public Object call() {
        try {
            Uri uri;
            TreeDocumentFile treeDocumentFile;

            SharedPreferences preferences = App.Companion.getPreferences().sharedPreferences;
            String backupDir = preferences.getString("backup_dir", null);
            // Only a persisted tree permission whose path equals the saved backup_dir is accepted;
            // a stale or revoked grant yields no uri.
            if (backupDir != null) {
                // Find the persisted tree permission whose path matches the saved backup dir
                UriPermission permission = null;
                for (UriPermission candidate : activity.getContentResolver().getPersistedUriPermissions()) {
                    if (backupDir.equals(candidate.getUri().getPath())) {
                        permission = candidate;
                        break;
                    }
                }
                uri = permission != null ? permission.getUri() : null;
            } else {
                uri = null;
            }

            if (uri != null) {
                Uri documentUri = DocumentsContract.buildDocumentUriUsingTree(uri,
                        DocumentsContract.getTreeDocumentId(uri));
                treeDocumentFile = new TreeDocumentFile(null, activity, documentUri);
            } else {
                treeDocumentFile = null;
            }
            if (treeDocumentFile == null) {
                // Checked exception, let through by sneakyThrow rather than turned into a null
                // result.
                throw new IllegalAccessException("Backup dir is not set");
            }
            File tempDir = new File(activity.getCacheDir(), backupName + ".backup");
            try {
                // mkdirs returns false when the dir already exists, so a leftover dir from an
                // earlier run with the same name fails the backup.
                if (!tempDir.mkdirs()) {
                    throw new IOException("Failed to create temp backup dir");
                }
                if (activity.previewBitmap != null) {
                    File previewFile = new File(tempDir, "preview.png");
                    // createNewFile fails if the file already exists; the fresh temp dir makes
                    // that a real error.
                    if (!previewFile.createNewFile()) {
                        throw new IOException("Failed to create preview file");
                    }
                    FileOutputStream previewStream = new FileOutputStream(previewFile);
                    try {
                        activity.previewBitmap.compress(Bitmap.CompressFormat.PNG, 100, previewStream);
                    } catch (Throwable t) {
                        // Closes the stream while keeping the original throwable as the cause.
                        CloseableUtilsKt.closeFinally(previewStream, t);
                        throw t;
                    }
                    CloseableUtilsKt.closeFinally(previewStream, null);
                }
                if (activity.binding.wallpaperCheckBox.isChecked()) {
                    Bitmap wallpaper = ScreenUtils.getWallpaper(activity);
                    if (wallpaper != null) {
                        File wallpaperFile = new File(tempDir, "wallpaper.png");
                        if (!wallpaperFile.createNewFile()) {
                            throw new IOException("Failed to create wallpaper file");
                        }
                        FileOutputStream wallpaperStream = new FileOutputStream(wallpaperFile);
                        try {
                            wallpaper.compress(Bitmap.CompressFormat.PNG, 100, wallpaperStream);
                        } catch (Throwable t) {
                            CloseableUtilsKt.closeFinally(wallpaperStream, t);
                            throw t;
                        }
                        CloseableUtilsKt.closeFinally(wallpaperStream, null);
                    }
                }

                DocumentFile document = null;

                if (activity.binding.prefsCheckBox.isChecked()) {
                    // getParent of filesDir is the app data dir, where shared_prefs lives beside
                    // files.
                    String filesDirPath = activity.getFilesDir().getParent();
                    String prefsDirPath = filesDirPath + "/shared_prefs/";
                    File prefsFile = new File(prefsDirPath, "projekt.launcher_preferences.xml");

                    if (prefsFile.exists()) {
                        String name = prefsFile.getName();
                        // Prefs and font files keep their names, so a font named like another
                        // entry would overwrite it in the temp dir.
                        FileUtils.copy(prefsFile, new File(tempDir, name), true, 0, 4);
                    }

                    for (File font : FontManager.allFontFiles()) {
                        if (font.exists()) {
                            String name = font.getName();
                            FileUtils.copy(font, new File(tempDir, name), true, 0, 4);
                        }
                    }
                }

                if (activity.binding.dbCheckBox.isChecked()) {
                    ProfileBackupManager manager = ProfileBackupManager.INSTANCE;
                    File db = manager.getDatabaseFile("launcher.db");
                    if (db.exists()) {
                        String name1 = db.getName();
                        FileUtils.copy(db, new File(tempDir, name1), true, 0, 4);
                    }

                    File iconDb = manager.getDatabaseFile("app_icons.db");
                    if (iconDb.exists()) {
                        String name2 = iconDb.getName();
                        FileUtils.copy(iconDb, new File(tempDir, name2), true, 0, 4);
                    }


                    File widgetDb = manager.getDatabaseFile("widgetpreviews.db");
                    if (widgetDb.exists()) {
                        String name3 = widgetDb.getName();
                        FileUtils.copy(widgetDb, new File(tempDir, name3), true, 0, 4);
                    }
                }

                // Stop here if the coroutine has been cancelled
                Job rh = coroutine.scope.getCoroutineContext().get(Job.Key);
                if (rh != null ? !rh.isActive() : false) {
                    FileUtils.delete(tempDir);
                    return null;
                }

                document = treeDocumentFile.createFile("application/octet-stream",
                        backupName + ".backup");
                if (document == null) {
                    throw new IOException("Failed to create new backup dir");
                }

                // Relies on the tree's createFile returning a TreeDocumentFile.
                OutputStream out = activity.getContentResolver().openOutputStream(((TreeDocumentFile) document).mUri);
                ZipOutputStream zipOutputStream = new ZipOutputStream(out);
                try {
                    File[] listFiles = tempDir.listFiles();
                    if (listFiles != null) {
                        // Flat listing: every entry goes to the zip root under its file name.
                        for (File file : listFiles) {
                            ProfileBackupManager manager = ProfileBackupManager.INSTANCE;
                            String name4 = file.getName();
                            manager.addToZip(file, name4, zipOutputStream);
                        }
                    }
                } catch (Throwable t) {
                    CloseableUtilsKt.closeFinally(zipOutputStream, t);
                    throw t;
                }
                CloseableUtilsKt.closeFinally(zipOutputStream, null);
                FileUtils.delete(tempDir);
                return document;
            } catch (IOException e) {
                FileUtils.delete(tempDir);
                return null;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Lets checked exceptions pass through call(), which declares none
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
