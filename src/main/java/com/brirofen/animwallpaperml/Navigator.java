/*
 * Starts the intent from the activity exactly as given, adding no flags or extras.
 */
package com.brirofen.animwallpaperml;

import android.app.Activity;
import android.content.Intent;

public final class Navigator {

    private Navigator() {
    }

    public static void open(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
