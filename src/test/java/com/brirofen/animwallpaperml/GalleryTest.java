/*
 * Robolectric tests that walk the app as a user would, from the launcher intent to the home list
 * and then through a tapped row to the gallery it starts. The static helpers open a gallery by row
 * and reach its grid, a thumbnail and the Up flag; the photo, share and wallpaper tests reuse
 * them. Image tasks are caught in a list so a test can check a thumbnail before and after its
 * background decode.
 */
package com.brirofen.animwallpaperml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * Home row labels in list order; index row is also the title that the gallery opened from that
     * row must show.
     */
    static final String[] TITLES = {"Anime Wallpapers 1", "Anime Wallpapers 2", "Anime Wallpapers 3", "Anime Wallpapers 4"};

    /** Starts the activity that the manifest marks MAIN/LAUNCHER, as the launcher does. */
    static HomeActivity startHome() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.brirofen.animwallpaperml");
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // list has laid-out rows that getChildAt can return.
        return Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
    }

    static ListView homeList(HomeActivity home) {
        return (ListView) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Taps row {@code row} of the home screen and starts the gallery that it asks for. */
    static AndromoActivity openGallery(int row) {
        HomeActivity home = startHome();
        ListView list = homeList(home);
        // performItemClick reaches HomeActivity.onItemClick with this position; Robolectric
        // records the started intent instead of launching it, so it is read back next.
        list.performItemClick(list.getChildAt(row), row, row);
        Intent intent = shadowOf(home).getNextStartedActivity();
        try {
            Class<? extends AndromoActivity> cls = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(AndromoActivity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static RecyclerView grid(AndromoActivity gallery) {
        return (RecyclerView) gallery.findViewById(R.id.recycler);
    }

    static ImageView thumbnail(AndromoActivity gallery, int position) {
        // findViewByPosition returns null for a position that is not laid out, so callers ask only
        // for cells on screen.
        return (ImageView) grid(gallery).getLayoutManager().findViewByPosition(position).findViewById(R.id.thumbnail);
    }

    static boolean showsUp(AndromoActivity activity) {
        return (activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    @Test
    public void launcherStartsHomeListingTheFourGalleries() {
        ListView list = homeList(startHome());
        assertEquals(4, list.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(TITLES[i], ((TextView) list.getChildAt(i)).getText().toString());
        }
    }

    @Test
    public void eachGalleryOpensWithTitleUpAndThreeThumbnailsThatLoadInTheBackground() {
        List<Runnable> imageTasks = new ArrayList<>();
        // Every execute() from ImageCache.load lands in this list instead of running, leaving the
        // thumbnails empty until the test runs the tasks itself.
        ShadowPausedAsyncTask.overrideExecutor(imageTasks::add);
        for (int row = 0; row < 4; row++) {
            imageTasks.clear();
            AndromoActivity gallery = openGallery(row);
            assertEquals(TITLES[row], gallery.getSupportActionBar().getTitle().toString());
            assertTrue(showsUp(gallery));
            // Robolectric's default display, 320x470, gives min(106, 156) = 106 and 4 columns.
            assertEquals(4, ((GridLayoutManager) grid(gallery).getLayoutManager()).getSpanCount());
            assertEquals(3, grid(gallery).getAdapter().getItemCount());
            // For a gallery class named Gallery171388 this gives
            // "Gallery171388/gallery_833978_711648_171388/", the trailing digits coming from
            // ActivityIdResolver.
            String folder = gallery.getClass().getSimpleName() + "/gallery_833978_711648_"
                    + ActivityIdResolver.resolve(gallery) + "/";
            for (int i = 0; i < 3; i++) {
                assertNull(thumbnail(gallery, i).getDrawable());
                // Before decoding, the tag still holds the asset path that ImageLoadTask compares
                // before setting its result; position 0 expects thumb_1.jpg.
                assertEquals(folder + "thumb_" + (i + 1) + ".jpg", thumbnail(gallery, i).getTag());
            }

            assertEquals(3, imageTasks.size());
            for (Runnable task : imageTasks) {
                task.run();
            }
            // Running a task only decodes; its onPostExecute is posted to the main looper and
            // happens when the looper idles.
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < 3; i++) {
                assertNotNull(thumbnail(gallery, i).getDrawable());
                assertNull(thumbnail(gallery, i).getTag());
            }
        }
    }

    @Test
    public void secondBindTakesTheCachedDrawableWithoutANewTask() {
        List<Runnable> imageTasks = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(imageTasks::add);
        AndromoActivity gallery = openGallery(1);
        // Running the first queued task decodes one thumbnail and puts it in the ImageCache.
        imageTasks.remove(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        ImageView first = thumbnail(gallery, 0);
        RecyclerView.ViewHolder holder = grid(gallery).findViewHolderForAdapterPosition(0);

        imageTasks.clear();
        first.setImageDrawable(null);
        // Binding again asks ImageCache.load for the same path; a cache hit returns the drawable
        // and starts no task, so the list stays empty.
        grid(gallery).getAdapter().onBindViewHolder(holder, 0);
        assertTrue(imageTasks.isEmpty());
        assertNotNull(first.getDrawable());
        assertNull(first.getTag());
    }

    @Test
    public void columnsRoundUpSoThumbnailsFillTheWidth() {
        // Each row is width dp, height dp, columns, thumbnail width px; at mdpi a dp is a pixel,
        // and each width is the screen width over the columns, as 1080 / 3 = 360, 1000 / 4 = 250
        // and 1920 / 6 = 320.
        int[][] cases = {{1080, 1920, 3, 360}, {1000, 1800, 4, 250}, {1920, 1080, 6, 320}};
        for (int[] c : cases) {
            RuntimeEnvironment.setQualifiers("w" + c[0] + "dp-h" + c[1] + "dp-mdpi");
            AndromoActivity gallery = Robolectric.setupActivity(Gallery171826.class);
            assertEquals(c[2], ((GridLayoutManager) grid(gallery).getLayoutManager()).getSpanCount());
            assertEquals(c[3], thumbnail(gallery, 0).getLayoutParams().width);
        }
    }

    @Test
    public void upReturnsHome() {
        AndromoActivity gallery = openGallery(2);
        assertTrue(gallery.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        Intent up = shadowOf(gallery).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), up.getComponent().getClassName());
        assertTrue(gallery.isFinishing());
    }

    /** A gallery that the home screen does not list. */
    public static class Unlisted171388 extends Gallery171388 {
    }

    @Test
    public void upShowsOnlyWhenTheParentListsTheScreen() {
        AndromoActivity.NavigationHelper helper = new AndromoActivity.NavigationHelper();
        assertTrue(helper.isParentReachable(Robolectric.setupActivity(Gallery171812.class), "material"));
        Unlisted171388 unlisted = Robolectric.setupActivity(Unlisted171388.class);
        // The subclass's own name, GalleryTest$Unlisted171388, is not in the parent's list, so the
        // helper answers false; the style argument plays no part.
        assertFalse(helper.isParentReachable(unlisted, "material"));
        assertFalse(showsUp(unlisted));
    }
}
