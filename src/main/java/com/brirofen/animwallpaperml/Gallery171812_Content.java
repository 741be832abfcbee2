package com.brirofen.animwallpaperml;

/** Shows one full-size photo of Gallery171812. */
public class Gallery171812_Content extends PhotoContentActivity {

    public Gallery171812_Content() {
        super(R.array.Gallery171812_photo_files, "Gallery171812/gallery_833978_711648_171812/");
    }
}
