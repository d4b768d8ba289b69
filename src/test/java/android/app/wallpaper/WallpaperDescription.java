package android.app.wallpaper;

/**
 * Host part: Robolectric 4.18.1's wallpaper shadow names this class of a later Android release,
 * which its SDK 35 framework jar lacks, so the wallpaper service fails to load without it.
 */
public final class WallpaperDescription {
}
