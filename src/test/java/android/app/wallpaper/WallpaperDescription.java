/*
 * Stand-in for an Android 16 class that Robolectric 4.18.1's wallpaper shadow names and that the
 * SDK 35 framework jar lacks; without it WallpaperManager cannot load in the tests.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
