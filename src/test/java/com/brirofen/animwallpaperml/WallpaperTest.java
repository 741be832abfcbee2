/*
 * Tests the long-press "Set as wallpaper" item in every gallery on several paths: with write
 * permission it copies the photo into a folder under the public Pictures directory and starts a
 * "Set as" chooser for the copy's media row; without it, it asks for the permission, after a
 * rationale dialog when one is due, and goes on only on a grant; and when no app can take the
 * chooser it sets the photo directly and toasts once. LegacyMediaStore is registered before each
 * test, and the longPressItem and photo helpers also serve ShareTest.
 */
package com.brirofen.animwallpaperml;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {

    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * JUnit builds a new instance for each test, so these fields are fresh each time; the folder
     * is where the copies are expected.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final File folder = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Wallpaper ML Anime");

    @Before
    public void legacyMediaStore() {
        // Registering LegacyMediaStore under MediaStore.AUTHORITY makes queries on MediaStore
        // URIs, such as the one in assertChooserFor, reach it.
        Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
    }

    /** Long-presses the thumbnail at {@code position} and returns the menu item with that title. */
    static MenuItem longPressItem(AndromoActivity gallery, int position, int titleResId) {
        // ContextMenuBuilder collects the items that the view's context-menu listener adds, as a
        // long press would.
        ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
        ((View) GalleryTest.thumbnail(gallery, position).getParent()).createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(gallery.getString(titleResId))) {
                return menu.getItem(i);
            }
        }
        return null;
    }

    static void setAsWallpaper(AndromoActivity gallery, int position) {
        gallery.onContextItemSelected(longPressItem(gallery, position, R.string.photo_context_menu_wallpaper));
    }

    static String photo(AndromoActivity gallery, int position) {
        // Position 1 maps to photo_2.jpg, as file names count from 1.
        return gallery.getClass().getSimpleName() + "/gallery_833978_711648_" + ActivityIdResolver.resolve(gallery)
                + "/photo_" + (position + 1) + ".jpg";
    }

    /** Checks that the last start was the "Set as" chooser for the media row of that file. */
    private void assertChooserFor(AndromoActivity gallery, File file) {
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Set as", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The read grant lets the app picked in the chooser open the content URI.
        assertTrue((attach.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (android.database.Cursor row = app.getContentResolver().query(attach.getData(), null,
                MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()}, null)) {
            assertTrue(row.moveToFirst());
            // The first column of the row found by file path must equal the URI's last segment,
            // tying the URI to that copy.
            assertEquals(attach.getData().getLastPathSegment(), row.getString(0));
        }
    }

    private void clearFolder() {
        // listFiles returns null when the folder does not exist yet, as before the first copy.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    @Test
    public void setAsWallpaperCopiesThePhotoUnderAUniqueNameAndOffersTheChooser() throws IOException {
        shadowOf(app).grantPermissions(WRITE);
        for (int row = 0; row < 4; row++) {
            // An empty folder makes the first copy take the plain name wallpaper.jpg.
            clearFolder();
            AndromoActivity gallery = GalleryTest.openGallery(row);
            setAsWallpaper(gallery, 1);
            File first = new File(folder, "wallpaper.jpg");
            assertArrayEquals(ShareTest.read(app.getAssets().open(photo(gallery, 1))), Files.readAllBytes(first.toPath()));
            assertChooserFor(gallery, first);

            setAsWallpaper(gallery, 1);
            // Setting the same photo again keeps the first copy and writes wallpaper1.jpg beside
            // it.
            File second = new File(folder, "wallpaper1.jpg");
            assertArrayEquals(ShareTest.read(app.getAssets().open(photo(gallery, 1))), Files.readAllBytes(second.toPath()));
            assertChooserFor(gallery, second);
        }
    }

    @Test
    public void permissionIsAskedFirstAndOnlyAGrantGoesOn() {
        // With no rationale due the request goes straight out, with no dialog.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, false);
        for (int row = 0; row < 4; row++) {
            clearFolder();
            AndromoActivity gallery = GalleryTest.openGallery(row);

            // Not granted, no rationale due: asked at once with code 2, nothing written yet.
            setAsWallpaper(gallery, 2);
            assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
            assertArrayEquals(new String[]{WRITE}, shadowOf(gallery).getLastRequestedPermission().requestedPermissions);
            assertFalse(folder.exists() && folder.list().length > 0);
            // Dropping the recorded starts lets the null check below see only what the results
            // start.
            shadowOf(gallery).clearNextStartedActivities();

            // A denial or an empty result does nothing.
            gallery.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
            gallery.onRequestPermissionsResult(2, new String[0], new int[0]);
            assertFalse(new File(folder, "wallpaper.jpg").exists());
            assertNull(shadowOf(gallery).getNextStartedActivity());

            // A grant goes on for the saved position.
            gallery.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
            // Position 2 came from the first long-press, so the gallery kept it across the
            // request; the copy is wallpaper.jpg because the folder was cleared and nothing was
            // written before the grant.
            assertChooserFor(gallery, new File(folder, "wallpaper.jpg"));
        }
    }

    @Test
    public void rationaleDialogRequestsOnlyFromItsPositiveButton() {
        // With a rationale due, the long-press shows a dialog and requests nothing until a button
        // is pressed.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        for (int row = 0; row < 4; row++) {
            AndromoActivity gallery = GalleryTest.openGallery(row);
            setAsWallpaper(gallery, 0);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertNull(shadowOf(gallery).getLastRequestedPermission());

            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(gallery).getLastRequestedPermission());

            setAsWallpaper(gallery, 0);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Only the positive button leads to the request, with the same code 2.
            assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        }
    }

    @Test
    public void withNoChooserAppThePhotoIsSetDirectlyAndTheSuccessShowsOnce() throws IOException {
        shadowOf(app).grantPermissions(WRITE);
        // checkActivities(true) makes starting an intent that no installed activity handles throw,
        // so the chooser cannot start and the gallery must take its other path.
        shadowOf(app).checkActivities(true);
        for (int row = 0; row < 4; row++) {
            ShadowToast.reset();
            AndromoActivity gallery = GalleryTest.openGallery(row);
            // A wallpaper change made elsewhere shows nothing.
            app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, ShadowToast.shownToastCount());

            setAsWallpaper(gallery, 2);
            // Reads one pixel of the system wallpaper that the shadow WallpaperManager stored and
            // compares it with the same pixel of the asset.
            int shown = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(10, 10);
            assertEquals(PhotoContentTest.assetColour(app, photo(gallery, 2)), shown);

            // The system announces the change; the toast shows for this set only.
            app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            // Two change broadcasts after one set give one toast: the set is announced once and
            // the second broadcast shows nothing.
            assertEquals(1, ShadowToast.shownToastCount());
            assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
            gallery.finish();
        }
    }
}
