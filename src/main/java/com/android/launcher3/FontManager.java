/*
 * Loads and caches the typefaces for primary, secondary and smartspace text. Each one prefers a
 * TTF file saved in the app's files directory and otherwise falls back to a system sans-serif face
 * (optionally condensed) or to a bundled font. The load methods are synchronized on the class and
 * build each static typeface once, then hand it to a callback. The replace methods write a new
 * font file from a stream, clear the matching cache so the next load reads the new file, and bump
 * a per-font counter in shared preferences.
 */
package com.android.launcher3;

import android.graphics.Typeface;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import projekt.launcher.App;
import projekt.launcher.R;

public final class FontManager {
    public static Typeface primaryFallbackTypeface;
    /**
     * A null cache entry makes the next matching load call rebuild the typeface, and the replace
     * methods reset these entries to null.
     */
    public static Typeface primaryTypeface;
    public static Typeface secondaryFallbackTypeface;
    public static Typeface secondaryTypeface;
    public static Typeface smartspaceTypeface;

    public interface TypefaceCallback {
        void onTypefaceLoaded(@NonNull Typeface typeface);
    }

    /**
     * The array order is primary, secondary, smartspace, and each path is built fresh from the
     * app's files directory.
     */
    public static final File allFontFiles()[] {
        return new File[]{primaryFontFile(), secondaryFontFile(), smartspaceFontFile()};
    }

    /**
     * The callback runs on the caller's thread while the class lock is held, both on a cache hit
     * and right after building the typeface.
     */
    public static final synchronized void loadPrimaryFont(@NonNull TypefaceCallback callback) {
        Typeface typeface = primaryTypeface;
        if (typeface == null) {
            int textStyle = App.Companion.getPrefsHolder().getTextStyle();
            // Text styles 2 and 3 count as italic, so style 3 gives BOLD_ITALIC and style 1 still
            // gives plain BOLD.
            boolean italic = textStyle == 2 || textStyle == 3;
            // The primary font is always bold, italic only when the text style asks for it
            int typefaceStyle = italic ? Typeface.BOLD_ITALIC : Typeface.BOLD;
            // If the file exists but createFromFile throws, the error is reported and the same
            // system fallback as the no-file case is chosen.
            if (new File(App.Companion.getInstance().getFilesDir(), "primary_font.ttf").exists()) {
                try {
                    primaryTypeface = Typeface.createFromFile(new File(App.Companion.getInstance().getFilesDir(), "primary_font.ttf"));
                } catch (Exception e) {
                    ErrorReporter.getInstance().report(e);
                    // The condensed-text preference only chooses the family for the fallback face,
                    // never for a custom file.
                    if (!App.Companion.getPrefsHolder().isUseCondensedText()) {
                        primaryTypeface = Typeface.create(Typeface.SANS_SERIF, typefaceStyle);
                    } else {
                        primaryTypeface = Typeface.create("sans-serif-condensed", typefaceStyle);
                    }
                }
            } else if (App.Companion.getPrefsHolder().isUseCondensedText())
                primaryTypeface = Typeface.create("sans-serif-condensed", typefaceStyle);
            else {
                primaryTypeface = Typeface.create(Typeface.SANS_SERIF, typefaceStyle);
            }
        }
        callback.onTypefaceLoaded(primaryTypeface);
    }

    public static final synchronized void loadSecondaryFont(@NonNull TypefaceCallback callback) {
        if (secondaryTypeface == null) {
            int textStyle = App.Companion.getPrefsHolder().getTextStyle();
            boolean bold = textStyle == 1 || textStyle == 3;
            boolean italic = textStyle == 2 || textStyle == 3;
            // Styles 1 and 3 are bold and styles 2 and 3 are italic. For example, 3 keeps
            // BOLD_ITALIC, 1 gives BOLD, 2 gives ITALIC, and 0 or any other value gives NORMAL.
            int typefaceStyle = Typeface.BOLD_ITALIC;
            if (!bold || !italic) {
                typefaceStyle = bold ? Typeface.BOLD : italic ? Typeface.ITALIC : Typeface.NORMAL;
            }
            if (new File(App.Companion.getInstance().getFilesDir(), "secondary_font.ttf").exists()) {
                try {
                    secondaryTypeface = Typeface.createFromFile(new File(App.Companion.getInstance().getFilesDir(), "secondary_font.ttf"));
                } catch (Exception e) {
                    ErrorReporter.getInstance().report(e);
                    if (!App.Companion.getPrefsHolder().isUseCondensedText()) {
                        secondaryTypeface = Typeface.create(Typeface.SANS_SERIF, typefaceStyle);
                    } else {
                        secondaryTypeface = Typeface.create("sans-serif-condensed", typefaceStyle);
                    }
                }
            } else if (App.Companion.getPrefsHolder().isUseCondensedText())
                secondaryTypeface = Typeface.create("sans-serif-condensed", typefaceStyle);
            else {
                secondaryTypeface = Typeface.create(Typeface.SANS_SERIF, typefaceStyle);
            }
        }
        callback.onTypefaceLoaded(secondaryTypeface);
    }

    /**
     * This works like loadSecondaryFont but ignores the condensed preference and caches into its
     * own field, so both variants can exist at the same time.
     */
    public static final synchronized void loadSecondaryFontCompat(@NonNull TypefaceCallback callback) {
        if (secondaryFallbackTypeface == null) {
            int textStyle = App.Companion.getPrefsHolder().getTextStyle();
            boolean bold = textStyle == 1 || textStyle == 3;
            boolean italic = textStyle == 2 || textStyle == 3;
            int typefaceStyle = Typeface.BOLD_ITALIC;
            if (!bold || !italic) {
                typefaceStyle = bold ? Typeface.BOLD : italic ? Typeface.ITALIC : Typeface.NORMAL;
            }
            if (new File(App.Companion.getInstance().getFilesDir(), "secondary_font.ttf").exists()) {
                try {
                    secondaryFallbackTypeface = Typeface.createFromFile(new File(App.Companion.getInstance().getFilesDir(), "secondary_font.ttf"));
                } catch (Exception e) {
                    ErrorReporter.getInstance().report(e);
                    secondaryFallbackTypeface = Typeface.create(Typeface.SANS_SERIF, typefaceStyle);
                }
            } else {
                secondaryFallbackTypeface = Typeface.create(Typeface.SANS_SERIF, typefaceStyle);
            }
        }
        callback.onTypefaceLoaded(secondaryFallbackTypeface);
    }

    public static final File primaryFontFile() {
        return new File(App.Companion.getInstance().getFilesDir(), "primary_font.ttf");
    }

    /**
     * The old file is deleted first, so a null stream leaves no custom file and later loads use
     * the system fallback. The input stream is not closed here.
     */
    public static final synchronized void replacePrimaryFont(InputStream inputStream) {
        try {
            primaryFontFile().delete();
            if (inputStream != null) {
                FileOutputStream out = new FileOutputStream(primaryFontFile());
                try {
                    // Copies in 8 KiB chunks. closeFinally closes the output even when the copy
                    // fails before the throwable is rethrown.
                    ByteStreamsKt.copyTo(inputStream, out, 8 * 1024);
                } catch (Throwable throwable) {
                    CloseableKt.closeFinally(out, throwable);
                    throw throwable;
                }
                CloseableKt.closeFinally(out, null);
            }
            // Both caches are cleared only after the file is fully written, so a load made after
            // this returns the new font.
            primaryTypeface = null;
            primaryFallbackTypeface = null;
            LauncherPrefs ap = App.Companion.getPrefsHolder();
            // Increments the stored counter, starting from 0 when the key is absent, so the first
            // replacement stores 1 and a stored 4 becomes 5.
            ap.sharedPrefs.edit().putInt("primary_font_id", ap.sharedPrefs.getInt("primary_font_id", 0) + 1).apply();
        } catch (Throwable exception) {
            throw sneakyThrow(exception);
        }
    }

    public static final File secondaryFontFile() {
        return new File(App.Companion.getInstance().getFilesDir(), "secondary_font.ttf");
    }

    /**
     * This follows the same steps as replacePrimaryFont for the secondary file, its two caches and
     * its own counter key.
     */
    public static final synchronized void replaceSecondaryFont(InputStream inputStream) {
        try {
            secondaryFontFile().delete();
            if (inputStream != null) {
                FileOutputStream out = new FileOutputStream(secondaryFontFile());
                try {
                    ByteStreamsKt.copyTo(inputStream, out, 8 * 1024);
                } catch (Throwable throwable) {
                    CloseableKt.closeFinally(out, throwable);
                    throw throwable;
                }
                CloseableKt.closeFinally(out, null);
            }
            secondaryTypeface = null;
            secondaryFallbackTypeface = null;
            LauncherPrefs ap = App.Companion.getPrefsHolder();
            ap.sharedPrefs.edit().putInt("secondary_font_id", ap.sharedPrefs.getInt("secondary_font_id", 0) + 1).apply();
        } catch (Throwable exception) {
            throw sneakyThrow(exception);
        }
    }

    public static final File smartspaceFontFile() {
        return new File(App.Companion.getInstance().getFilesDir(), "smartspace_font.ttf");
    }

    /**
     * This follows the same steps for the smartspace file, which has a single cache.
     */
    public static final synchronized void replaceSmartspaceFont(InputStream inputStream) {
        try {
            smartspaceFontFile().delete();
            if (inputStream != null) {
                FileOutputStream out = new FileOutputStream(smartspaceFontFile());
                try {
                    ByteStreamsKt.copyTo(inputStream, out, 8 * 1024);
                } catch (Throwable throwable) {
                    CloseableKt.closeFinally(out, throwable);
                    throw throwable;
                }
                CloseableKt.closeFinally(out, null);
            }
            smartspaceTypeface = null;
            LauncherPrefs ap = App.Companion.getPrefsHolder();
            ap.sharedPrefs.edit().putInt("smartspace_font_id", ap.sharedPrefs.getInt("smartspace_font_id", 0) + 1).apply();
        } catch (Throwable exception) {
            throw sneakyThrow(exception);
        }
    }

    /**
     * Unlike the other loaders, the bundled-font path can finish later: with a null handler,
     * ResourcesCompat delivers the result on the main thread, possibly after this method has
     * returned and released the lock.
     */
    public static final synchronized void loadSmartspaceFont(@NonNull TypefaceCallback callback) {
        if (smartspaceTypeface == null) {
            if (!new File(App.Companion.getInstance().getFilesDir(), "smartspace_font.ttf").exists()) {
                // No custom font saved: load the bundled font resource
                ResourcesCompat.getFont(App.Companion.getInstance(), R.font.prod_sans, new ResourcesCompat.FontCallback() {
                    @Override
                    public void onFontRetrieved(@NonNull Typeface typeface) {
                        smartspaceTypeface = typeface;
                        callback.onTypefaceLoaded(typeface);
                    }

                    @Override
                    public void onFontRetrievalFailed(int reason) {
                        Typeface fallback = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
                        smartspaceTypeface = fallback;
                        callback.onTypefaceLoaded(fallback);
                    }
                }, null);
                // Returning here stops a second callback with a cache that may still be null,
                // because the font callback does the delivery itself.
                return;
            } else {
                try {
                    smartspaceTypeface = Typeface.createFromFile(new File(App.Companion.getInstance().getFilesDir(), "smartspace_font.ttf"));
                } catch (Exception e) {
                    ErrorReporter.getInstance().report(e);
                    smartspaceTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
                }
                // If no typeface is set at this point, the method returns without calling the
                // callback.
                if (smartspaceTypeface == null) {
                    return;
                }
            }
        }
        callback.onTypefaceLoaded(smartspaceTypeface);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to the type parameter lets checked exceptions escape without being
        // declared. The RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
