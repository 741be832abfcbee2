package com.brirofen.animwallpaperml;

/** Shows one full-size photo of Gallery171388. */
public class Gallery171388_Content extends PhotoContentActivity {

    public Gallery171388_Content() {
        super(R.array.Gallery171388_photo_files, "Gallery171388/gallery_833978_711648_171388/");
    }
}
