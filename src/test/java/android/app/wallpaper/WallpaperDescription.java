// Works around a host bug: under Robolectric 4.18.1 on SDK 35, Activity.setWallpaper throws
// NoClassDefFoundError for this class unless one of this name is on the test class path.
package android.app.wallpaper;

public class WallpaperDescription {
}
