/*
 * For every gallery, taps the thumbnails at positions 1 and 2, checks that each tap starts the
 * gallery's _Content screen with that index_position, then starts that screen from the same intent
 * and compares its shown photo with the asset at one pixel. NATIVE graphics mode gives decoded
 * bitmaps real pixels, so colours can be compared; assetColour also serves the wallpaper test.
 */
package com.brirofen.animwallpaperml;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoContentTest {

    @Test
    public void tappingAThumbnailShowsThatPhotoWithTheGalleryTitle() throws Exception {
        // Background work runs at once inside execute(), so ImageLoadTask's decode is done during
        // setup; its result still waits on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        for (int row = 0; row < 4; row++) {
            AndromoActivity gallery = GalleryTest.openGallery(row);
            String name = gallery.getClass().getSimpleName();
            for (int position = 1; position <= 2; position++) {
                ((View) GalleryTest.thumbnail(gallery, position).getParent()).performClick();
                Intent intent = shadowOf(gallery).getNextStartedActivity();
                // For Gallery171388 the expected target is
                // com.brirofen.animwallpaperml.Gallery171388_Content.
                assertEquals(gallery.getPackageName() + "." + name + "_Content", intent.getComponent().getClassName());
                // The -1 default can never equal a tested position, so a missing extra fails.
                assertEquals(position, intent.getIntExtra("index_position", -1));

                AppCompatActivity content = (AppCompatActivity) Robolectric
                        .buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(AppCompatActivity.class), intent)
                        .setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(GalleryTest.TITLES[row], content.getSupportActionBar().getTitle().toString());
                ImageView photo = (ImageView) ((ViewGroup) content.findViewById(android.R.id.content)).getChildAt(0);
                int shown = ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(10, 10);
                // Positions count from 0 and file names from 1: position 1 is photo_2.jpg.
                String asset = name + "/gallery_833978_711648_" + ActivityIdResolver.resolve(gallery)
                        + "/photo_" + (position + 1) + ".jpg";
                assertEquals(assetColour(content, asset), shown);
            }
        }
    }

    static int assetColour(android.content.Context context, String asset) throws IOException {
        try (InputStream in = context.getAssets().open(asset)) {
            return BitmapFactory.decodeStream(in).getPixel(10, 10);
        }
    }
}
