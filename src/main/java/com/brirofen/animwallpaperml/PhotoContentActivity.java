package com.brirofen.animwallpaperml;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

/**
 * A gallery's photo screen: shows the full-size photo at the extra "index_position" of the
 * gallery's photo_files array, from its asset folder. The manifest gives it the gallery's title.
 */
public abstract class PhotoContentActivity extends AppCompatActivity {

    private final int photoArrayResId;
    private final String assetFolder;

    protected PhotoContentActivity(int photoArrayResId, String assetFolder) {
        this.photoArrayResId = photoArrayResId;
        this.assetFolder = assetFolder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] photoFiles = getResources().getStringArray(photoArrayResId);
        String assetPath = assetFolder + photoFiles[getIntent().getIntExtra("index_position", 0)];
        ImageView photo = new ImageView(this);
        photo.setTag(assetPath);
        BitmapDrawable drawable = ImageCache.getInstance(this).load(assetPath, new ImageLoadTask(photo, assetPath));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        setContentView(photo);
    }
}
