// Stand-in for a framework class of Android 16 that the test host lacks: Robolectric 4.18's
// ShadowWallpaperManager names it in its methods, and the served android-all for SDK 35 has no such
// class, so WallpaperManager can't load under Robolectric without it. Nothing uses its members.
package android.app.wallpaper;

public final class WallpaperDescription {
}
