/*
 * Writes launcher files into a zip and restores a profile zip chosen through a document URI.
 * restoreProfile first sets the restore lock and can read wallpaper.png to set the wallpaper. It
 * then streams every entry once and, depending on its flags, copies the preferences file, the
 * three databases and matching font files over their current locations. onRestoreFinished then
 * shows a toast and restarts the launcher half a second later. Zip reads scan entries in order and
 * stop at the first matching name, and previews are cached as WEBP files in the cache directory.
 */
package com.android.launcher3;

import kotlin.io.ByteStreamsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public final class ProfileBackupManager {

    /**
     * Single shared instance; the class keeps no other fields, so every caller uses this one.
     */
    public final static ProfileBackupManager instance = new ProfileBackupManager();

    public final void onRestoreFinished(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");

        // The toast runs now on the UI thread and the restart is posted 500 ms later on the main
        // looper, so the toast is queued before the restart runs.
        activity.runOnUiThread(new ProfileRestoreRunnable(0, activity));

        final Looper mainLooper = activity.getMainLooper();
        new Handler(mainLooper).postDelayed(new ProfileRestoreRunnable(1, activity), 500L);
    }

    public final File getDatabaseFile(String database) {
        Intrinsics.checkNotNullParameter(database, "database");

        final LauncherAppState appState = LauncherAppState.getInstance();
        SQLiteDatabase db = null;
        String path = null;

        // The hash picks a case and equals confirms the name, so only the three known names
        // resolve. Any other name, or launcher.db with no helper, leaves path null and throws.
        switch (database.hashCode()) {
            case -940186576:
                if (database.equals("app_icons.db")) {
                    // Opens the database only to read its absolute path, then closes it again.
                    db = appState.iconCache.iconDbHolder.dbHelper.getReadableDatabase();
                    path = db.getPath();
                    db.close();
                }
                break;
            case -224655988:
                if (database.equals("launcher.db")) {
                    SQLiteOpenHelper openHelper = appState.dbHolder.launcherHelper;
                    if (openHelper != null) {
                        db = openHelper.getReadableDatabase();
                        path = db.getPath();
                        db.close();
                    }
                }
                break;
            case 1191383773:
                if (database.equals("widgetpreviews.db")) {
                    db = appState.model
                            .widgetPreviewCache.dbHelper.getReadableDatabase();
                    path = db.getPath();
                    db.close();
                }
                break;
        }

        if (path == null || path.length() <= 0) {
            throw new IllegalArgumentException(Intrinsics.stringPlus("Invalid file name: ", database));
        }

        return new File(path);
    }

    public final void addToZip(File fileToZip, String fileName, ZipOutputStream zipOut) throws IOException {
        Intrinsics.checkNotNullParameter(fileToZip, "fileToZip");
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        Intrinsics.checkNotNullParameter(zipOut, "zipOut");

        if (fileToZip.isDirectory()) {
            // A name ending with "/" is used as it is; any other name gets a trailing "/".
            if (StringsKt.endsWith(fileName, "/", false)) {
                zipOut.putNextEntry(new ZipEntry(fileName));
            } else {
                zipOut.putNextEntry(new ZipEntry(Intrinsics.stringPlus(fileName, "/")));
            }
            zipOut.closeEntry();

            File[] childFiles = fileToZip.listFiles();
            // listFiles returns null when the directory cannot be listed, and the check then
            // throws instead of writing a partial tree.
            Intrinsics.checkNotNull(childFiles);
            // Children are written depth first, each named as this name plus "/" plus its own
            // name, so "fonts" gives "fonts/" and then "fonts/a.ttf".
            for (File childFile : childFiles) {
                Intrinsics.checkNotNullExpressionValue(childFile, "childFile");
                addToZip(childFile, fileName + "/" + childFile.getName(), zipOut);
            }
            return;
        }

        try (FileInputStream fileStream = new FileInputStream(fileToZip)) {
            try (BufferedInputStream inStream = new BufferedInputStream(fileStream, 1024)) {
                // The entry stays open after the copy; ZipOutputStream closes it when the caller
                // puts the next entry or finishes the stream, which the caller owns.
                zipOut.putNextEntry(new ZipEntry(fileName));
                ByteStreamsKt.copyTo(inStream, zipOut, 1024);
            }
        }
    }

    public final Bitmap loadBitmapFromZip(ContentResolver contentResolver,
                                          DocumentFile profileZip, String fileName) {
        Bitmap bitmap = null;
        try (ZipInputStream inputStream = new ZipInputStream(contentResolver
                .openInputStream(profileZip.getUri()))) {
            ZipEntry zipEntry;
            while ((zipEntry = inputStream.getNextEntry()) != null) {
                Intrinsics.checkNotNull(zipEntry);
                if (Intrinsics.areEqual(fileName, zipEntry.getName())) {
                    // The zip stream sits at this entry's data, so the decoder reads only that
                    // entry. The result is null when no entry matches, when the data does not
                    // decode, or on IOException.
                    bitmap = BitmapFactory.decodeStream(inputStream);
                    break;
                }
            }
        } catch (IOException ignored) {
            return null;
        }

        return bitmap;
    }

    public final void restoreProfile(Activity activity, DocumentFile profileZip,
                                     boolean restoreWallpaper, boolean restoreSettings,
                                     boolean overwriteDatabases) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(profileZip, "profileZip");

        // The lock is set before anything is overwritten, and this method does not clear it.
        RestoreLock.setLocked(activity, true);

        ContentResolver contentResolver = activity.getContentResolver();

        if (restoreWallpaper) {
            Intrinsics.checkNotNullExpressionValue(contentResolver, "cr");
            // The wallpaper is read in its own pass over the zip, before the file pass opens a
            // second stream.
            Bitmap bitmap = loadBitmapFromZip(contentResolver, profileZip, "wallpaper.png");
            if (bitmap != null) {
                try {
                    WallpaperManager.getInstance(activity).setBitmap(bitmap);
                } catch (IOException e) {
                    // An IOException here leaves this method unchecked, so no files are restored
                    // and onRestoreFinished is not called.
                    throw sneakyThrow(e);
                }
            }
        }

        try {
            // Font files are listed once; an entry that matches neither a known name nor one of
            // these file names is skipped.
            File[] fontFiles = FontManager.allFontFiles();
            InputStream inputStream = contentResolver.openInputStream(profileZip.getUri());
            try (ZipInputStream inputStream2 = new ZipInputStream(inputStream)) {
                while (true) {
                    ZipEntry zipEntry = inputStream2.getNextEntry();
                    if (zipEntry == null) {
                        break;
                    }
                    Intrinsics.checkNotNull(zipEntry);
                    String entryName = zipEntry.getName();

                    // Find destination file based on zip entry name
                    File file = null;
                    if (entryName != null) {
                        switch (entryName) {
                            case "projekt.launcher_preferences.xml":
                                if (restoreSettings) {
                                    // The parent of the files directory is the app data directory,
                                    // so the file lands in its shared_prefs folder under the
                                    // entry's name.
                                    String string = activity.getFilesDir().getParent();
                                    Intrinsics.checkNotNull(string);
                                    file = new File(Intrinsics.stringPlus(string,
                                            "/shared_prefs/"), entryName);
                                }
                                break;
                            case "launcher.db":
                            case "app_icons.db":
                            case "widgetpreviews.db":
                                if (overwriteDatabases) {
                                    // The old database is removed by its resolved path before the
                                    // entry's bytes are written to that same path.
                                    file = instance.getDatabaseFile(entryName);
                                    activity.deleteDatabase(file.getPath());
                                }
                                break;
                            default:
                                // Any other entry overwrites the known file of the same name
                                for (File fontFile : fontFiles) {
                                    if (Intrinsics.areEqual(entryName, fontFile.getName())) {
                                        file = fontFile;
                                        break;
                                    }
                                }
                                break;
                        }
                    }

                    if (file == null) {
                        continue;
                    }

                    // Copy file
                    final File parentDir = file.getParentFile();
                    if (parentDir != null) {
                        parentDir.mkdirs();
                    }
                    try (FileOutputStream outputStream = new FileOutputStream(file)) {
                        // Copying stops at the end of the current entry, because the zip stream
                        // reports end of data there, and the loop then moves to the next entry.
                        ByteStreamsKt.copyTo(inputStream2, outputStream, 8192);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure ends the file pass and is only logged: files already written stay, later
            // entries are not restored, and the toast and restart still follow.
            Log.e("Restore", "Restore profile error", e);
        }

        // The settings the app holds reload a restored file, so the restart commits its values.
        activity.getSharedPreferences("projekt.launcher_preferences", Context.MODE_MULTI_PROCESS);
        onRestoreFinished(activity);
    }

    public final boolean zipContainsEntry(ContentResolver cr, DocumentFile zipFile, String fileName)
            throws IOException {
        Intrinsics.checkNotNullParameter(cr, "cr");
        Intrinsics.checkNotNullParameter(zipFile, "zipFile");
        Intrinsics.checkNotNullParameter(fileName, "fileName");

        // Returns true at the first entry with this exact name and false after scanning them all;
        // open and read errors propagate as IOException.
        try (ZipInputStream inputStream = new ZipInputStream(cr.openInputStream(zipFile.getUri()))) {
            ZipEntry zipEntry;
            while ((zipEntry = inputStream.getNextEntry()) != null) {
                Intrinsics.checkNotNull(zipEntry);
                if (Intrinsics.areEqual(fileName, zipEntry.getName())) {
                    inputStream.close();
                    return true;
                }
            }
        }

        return false;
    }

    public final File loadProfilePreview(Context context, DocumentFile file) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(file, "file");

        File cacheDir = context.getCacheDir();
        File f1 = new File(cacheDir, "prof_previews");
        //noinspection ResultOfMethodCallIgnored
        f1.mkdirs();

        String fileName = file.getName();
        Intrinsics.checkNotNull(fileName);
        // The preview is cached under the document's name, so a later call with the same name
        // returns this file without opening the zip.
        File result = new File(f1, fileName);
        if (result.exists()) {
            return result;
        }

        ContentResolver contentResolver = context.getContentResolver();
        Intrinsics.checkNotNullExpressionValue(contentResolver, "context.contentResolver");
        // Without preview.png the returned file does not exist, so callers must check exists
        // before using it.
        Bitmap bitmap = loadBitmapFromZip(contentResolver, file, "preview.png");
        if (bitmap != null) {
            try {
                // If createNewFile finds the file already present, nothing is written; otherwise
                // the preview is stored as WEBP at quality 20.
                if (result.createNewFile()) {
                    try (OutputStream outputStream = new FileOutputStream(result)) {
                        bitmap.compress(Bitmap.CompressFormat.WEBP, 20, outputStream);
                    }
                }
            } catch (IOException e) {
                throw sneakyThrow(e);
            }
            // The decoded bitmap is released once it has been written, since only the file is
            // returned.
            bitmap.recycle();
        }

        return result;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call, so Java's checked-exception rule accepts
        // the call. The method never returns, and callers write throw sneakyThrow(e) so the branch
        // visibly ends.
        throw (T) thrown;
    }
}
