package com.brirofen.animwallpaperml;

import android.app.Activity;
import android.content.Intent;

/** Options for how the galleries set a wallpaper. */
public final class WallpaperHelper {

    private WallpaperHelper() {
    }

    /** Whether releases before Gingerbread use the "Set as" chooser; they set the photo directly. */
    public static boolean prefersChooser() {
        return false;
    }

    /** Whether the system wallpaper picker is opened when no app takes "Set as"; else the photo is set directly. */
    public static boolean isWallpaperPickerAvailable() {
        return false;
    }

    public static void openWallpaperPicker(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
