package com.brirofen.animwallpaperml;

import android.app.Activity;

/** Finds a screen's numeric id: the digits that end its class name. */
public final class ActivityIdResolver {

    private ActivityIdResolver() {
    }

    public static int resolve(Activity activity) {
        String name = activity.getClass().getSimpleName();
        int start = name.length();
        while (start > 0 && Character.isDigit(name.charAt(start - 1))) {
            start--;
        }
        return Integer.parseInt(name.substring(start));
    }
}
