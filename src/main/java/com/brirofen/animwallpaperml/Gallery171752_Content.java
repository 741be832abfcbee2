package com.brirofen.animwallpaperml;

/** Shows one full-size photo of Gallery171752. */
public class Gallery171752_Content extends PhotoContentActivity {

    public Gallery171752_Content() {
        super(R.array.Gallery171752_photo_files, "Gallery171752/gallery_833978_711648_171752/");
    }
}
