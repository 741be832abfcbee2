package com.brirofen.animwallpaperml;

/** Shows one full-size photo of Gallery171826. */
public class Gallery171826_Content extends PhotoContentActivity {

    public Gallery171826_Content() {
        super(R.array.Gallery171826_photo_files, "Gallery171826/gallery_833978_711648_171826/");
    }
}
