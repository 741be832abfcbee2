/*
 * Checks sharing from the first gallery: the long-press share item starts a "Share using" chooser
 * around an ACTION_SEND whose stream is a FileAssetProvider URI of the photo, and reading that URI
 * through the ContentResolver gives the asset's type and bytes. Also checks that a path naming no
 * asset fails and that the other galleries offer no share item.
 */
package com.brirofen.animwallpaperml;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    static byte[] read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads up to 4096 bytes at a time and writes only the n read, until read returns -1
            // at the end; the stream is closed on return or failure.
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    @Test
    public void sharedStreamReadsThatPhotoThroughTheProvider() throws IOException {
        AndromoActivity gallery = GalleryTest.openGallery(0);
        ContentResolver resolver = gallery.getContentResolver();
        for (int position = 0; position < 2; position++) {
            gallery.onContextItemSelected(WallpaperTest.longPressItem(gallery, position, R.string.photo_context_menu_share));
            Intent chooser = shadowOf(gallery).getNextStartedActivity();
            assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            String asset = WallpaperTest.photo(gallery, position);
            // The authority is the provider's class name and the path is the asset path after a
            // slash, which openAssetFile strips.
            assertEquals("content://com.brirofen.animwallpaperml.provider.FileAssetProvider/" + asset, stream.toString());
            assertEquals("image/jpeg", resolver.getType(stream));
            assertArrayEquals(read(gallery.getAssets().open(asset)), read(resolver.openInputStream(stream)));
        }
    }

    @Test(expected = FileNotFoundException.class)
    public void aPathThatNamesNoAssetIsNotFound() throws IOException {
        // openAssetFile turns the failed asset open into FileNotFoundException, which the resolver
        // passes on to the caller.
        GalleryTest.startHome().getContentResolver().openInputStream(
                Uri.parse("content://com.brirofen.animwallpaperml.provider.FileAssetProvider/Gallery171388/missing.jpg"));
    }

    @Test
    public void theOtherGalleriesOfferNoShare() {
        for (int row = 1; row < 4; row++) {
            // longPressItem returns null when no menu item has the share title.
            assertNull(WallpaperTest.longPressItem(GalleryTest.openGallery(row), 0, R.string.photo_context_menu_share));
        }
    }
}
