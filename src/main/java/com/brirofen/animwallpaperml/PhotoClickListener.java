package com.brirofen.animwallpaperml;

/** Told which thumbnail position was tapped. */
public interface PhotoClickListener {
    void onPhotoClick(int position);
}
