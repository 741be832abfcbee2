/*
 * Stand-in for the ad service: it loads no ad, so the ad area stays empty.
 */
package com.brirofen.animwallpaperml;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdHelper {

    private AdHelper() {
    }

    public static void loadBannerAd(Activity activity, LinearLayout adLayout) {
    }
}
