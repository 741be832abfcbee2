/*
 * Shows the gallery's bundled photo assets as a scrollable grid of square thumbnails and handles
 * taps and long-press actions on them. ThumbnailAdapter reads thumbnail names from a string array,
 * loads them through ImageCache and sends each tap back to this activity through
 * PhotoClickListener, which opens the detail screen at that index. A long press builds a context
 * menu whose item id is the photo position and whose group id picks the action. The wallpaper
 * action first secures write-storage permission, then copies the asset to the public Pictures
 * folder and offers it to a "Set as" chooser, falling back to the wallpaper picker or
 * WallpaperManager.setStream. The wallpaperPending flag is shared with a broadcast receiver that
 * lives from onCreate to onDestroy, so a success toast follows a direct set.
 */
package com.brirofen.animwallpaperml;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Activity that owns the photo grid and is itself the PhotoClickListener handed to the adapter and
 * every view holder.
 */
public class Gallery171812 extends AndromoActivity implements PhotoClickListener
{
    static
    {
        // Evaluated once, when the class is loaded; it decides both whether view holders attach a
        // context menu and whether setWallpaper does anything at all.
        canSetWallpaper = !DeviceCapabilities.isRestricted();
    }

    /**
     * Gates the share entry added in onCreateContextMenu and the group 3 branch of
     * onContextItemSelected.
     */
    private static boolean canShare = false;     // can select "share" action
    /**
     * Static, so one helper is shared by every instance; only isParentReachable uses it.
     */
    private static AndromoActivity.NavigationHelper navHelper = new AndromoActivity.NavigationHelper();
    /**
     * Static so the static nested view holder classes can read it without an activity reference.
     */
    private static boolean canSetWallpaper;      // can select set wallpaper action
    /**
     * -1 means not yet resolved; onCreate resolves it only in that case.
     */
    int galleryId = -1;                 // activity ID
    private int selectedIndex = -1;
    // photo grid
    protected RecyclerView recyclerView;
    /**
     * Chosen in onCreate from layoutMode.
     */
    protected RecyclerView.LayoutManager layoutManager;
    ThumbnailAdapter adapter;
    // storage permission
    int storagePermissionCode = 0;      // last storage permission request code
    /**
     * Holds the photo position while a permission request is outstanding, so
     * onRequestPermissionsResult can resume setWallpaper for the same photo.
     */
    private int pendingItemIndex;       // the id of the item for which storage permission is pending
    /**
     * The same instance must be passed to unregisterReceiver in onDestroy that was passed to
     * registerReceiver in onCreate.
     */
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperSetReceiver(); // Broadcast receiver to receive wallpaper change notifications
    /**
     * Set just before a direct WallpaperManager write and cleared on failure or when the change
     * broadcast arrives, so the success toast shows only while such a write is outstanding.
     */
    private boolean wallpaperPending = false;   // Is a wallpaper setting pending?
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 gives a grid with spacing decoration; 0 or any other value gives a single-column list.
     */
    private int layoutMode = 1;

    /**
     * Copy the photo at a specific position <code>photoIndex</code> to external storage under a suitable <code>filename</code>.
     *
     * @param photoIndex The index of the photo to copy
     * @return The URI of the copy, or <code>null</code> if the photo has no path
     */
    private Uri copyAssetToStorage(int photoIndex, boolean forWallpaper)
    {
        // Blank entries in the photo_files array come back as "", which skips the copy and yields
        // null.
        String assetPath = getPhotoPath(photoIndex);
        String filename;
        String extension;

        if (assetPath != "")
        {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null)
            {
                // For a path such as "Gallery171812/.../cat.png" the last segment is "cat.png" and
                // the extension becomes ".png".
                filename = assetUri.getLastPathSegment();
                extension = filename.substring(filename.lastIndexOf("."));

                // Wallpaper copies drop the original base name and keep only the extension, so
                // repeated wallpapers from cat.png become wallpaper.png, wallpaper1.png, and so
                // on.
                if (forWallpaper)
                {
                    if (filename != null && !"".equals(filename))
                    {
                        extension = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    }
                    else
                    {
                        filename = "wallpaper";
                        extension = ".jpg";
                    }
                }
                else
                {
                    // Other copies keep the original name, with image.jpg as the fallback for an
                    // empty name.
                    if (filename == null || "".equals(filename))
                    {
                        filename = "image";
                        extension = ".jpg";
                    }
                }

                File storageDirectory;
                // getExternalStoragePublicDirectory exists from API 8; older releases build the
                // same Pictures subfolder path by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    storageDirectory = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Wallpaper ML Anime");
                }
                else
                {
                    storageDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                            + File.separator + "Wallpaper ML Anime");
                }

                if (!storageDirectory.exists())
                {
                    // If creation fails, opening the output file below raises an IOException that
                    // is handled in the catch block.
                    storageDirectory.mkdirs();
                }

                String filePath = storageDirectory.getAbsolutePath();
                if (filePath != null)
                {
                    filePath = uniqueFilePath(filePath, filename, extension);
                }

                Uri fileUri = null;
                File file = null;
                if (filePath != null)
                {
                    fileUri = Uri.parse(filePath);
                    if (fileUri != null)
                    {
                        file = new File(fileUri.getPath());
                    }
                }

                if (file != null)
                {
                    try
                    {
                        // openFd works only for assets stored uncompressed in the package; a
                        // compressed asset makes it throw, which lands in the catch below.
                        AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);
                        copyStream(afd, file);
                        // Asks the media scanner to index the new file so setWallpaper's
                        // MediaStore lookup by path can find it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                        return fileUri;
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        // Removes the partial file so no truncated image remains in Pictures, then
                        // tells the user.
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

                // Reached after a failed copy: the URI still names the now-deleted file;
                // setWallpaper copes through its fp.exists() check.
                return fileUri;
            }
        }

        return null;
    }

    /**
     * Provide a unique path under <code>location</code> starting with <code>filename</code> terminating with <code>extension</code>.
     *
     * @param location Location string
     * @param filename File name
     * @return The unique path
     */
    private static String uniqueFilePath(String location, String filename, String extension)
    {
        // With filename "wallpaper" and extension ".jpg" this tries wallpaper.jpg, then
        // wallpaper1.jpg, wallpaper2.jpg and so on until a name is not on disk.
        String currentFileName = filename + extension;

        File destinationFile = new File(location, currentFileName);
        for (int i = 1; destinationFile.exists(); i++)
        {
            currentFileName = filename + i + extension;
            destinationFile = new File(location, currentFileName);
        }
        // The scheme prefix is added here, so callers receive a URI string rather than a path.
        return "file://" + location + File.separator + currentFileName;
    }

    /**
     * Copy an asset to a file under external storage
     *
     * @param afd  Asset file descriptor
     * @param file File to write
     * @throws IOException
     */
    private static void copyStream(AssetFileDescriptor afd, File file) throws IOException
    {
        InputStream is = null;
        OutputStream os = null;

        try
        {
            // Copies in 8 KB chunks, so the whole asset is never held in memory at once.
            byte[] buffer = new byte[8192];
            int read;
            is = new BufferedInputStream(afd.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(file));

            // read returns -1 at end of stream; each write uses only the count just read, so a
            // short final chunk writes no stale buffer bytes.
            while ((read = is.read(buffer)) != -1)
            {
                os.write(buffer, 0, read);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // Rethrown so copyAssetToStorage deletes the partial file and shows its toast.
            throw (e);
        }
        finally
        {
            try
            {
                if (is != null)
                {
                    is.close();
                }
                if (os != null)
                {
                    // Closing the buffered output flushes it, so the last bytes reach the file
                    // only here.
                    os.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
                // A failure while closing, including the final flush, is also rethrown and so
                // counts as a failed copy.
                throw (e);
            }
        }
    }

    private String getPhotoPath(int photoIndex)
    {
        // get photo path
        String[] photoFiles = getResources().getStringArray(R.array.Gallery171812_photo_files);
        // photoIndex must be a valid index into the photo_files array, or an
        // ArrayIndexOutOfBoundsException results.
        String photoFile = photoFiles[photoIndex];
        if (!"".equals(photoFile))
        {
            // Asset paths are relative to the assets root, under this gallery's folder.
            return "Gallery171812/gallery_833978_711648_171812/" + photoFile;
        }
        else
        {
            // "" is the "no photo" marker that every caller tests for.
            return "";
        }
    }

    /**
     * Set a wallpaper from the photo at <code>photoIndex</code>, either by using the system "Set as..." functionality, or
     * setting it directly
     *
     * @param photoIndex The index of a photo
     */
    private void setWallpaper(int photoIndex)
    {
        // if we don't have the ability to set a wallpaper with this activity, just return.
        if (!canSetWallpaper)
        {
            return;
        }

        // On API 9 and later, or when WallpaperHelper.prefersChooser() is true, the image goes to
        // a "Set as" chooser; otherwise the asset stream is written directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
                || WallpaperHelper.prefersChooser())
        {

            // "set as" is enabled
            if (!canSetWallpaper)
            {
                return;
            }

            // get photo path
            String photoPath = getPhotoPath(photoIndex);
            if (photoPath == "")
            {
                return;
            }

            // copy the asset to storage
            Uri uri = copyAssetToStorage(photoIndex, canSetWallpaper);
            File fp = new File(uri.getPath());
            String absolutePath = fp.getAbsolutePath();

            ContentResolver cr = getContentResolver();
            // Looks up the MediaStore row whose DATA column equals the copy's absolute path, since
            // the scanner broadcast may or may not have indexed it yet.
            Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=? ",
                    new String[]{absolutePath}, null);
            if (cursor != null && cursor.moveToFirst())
            {
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                int id = cursor.getInt(idx);
                // Builds a content URI from the row id; an id of 42 gives the external images URI
                // with "/42" appended.
                uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            }
            else if (fp.exists())
            {
                // Not indexed yet but the file is on disk: a row is inserted directly so a content
                // URI is still available.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.ImageColumns.DATA, absolutePath);
                uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            else
            {
                // No row and no file means the copy failed, and nothing is offered.
                uri = null;
            }
            if (cursor != null)
            {
                cursor.close();
            }

            if (uri != null)
            {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(uri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // Lets whichever app handles the chosen action open the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                // Needed because the chooser is started as its own task.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivityTitleForAnalytics();
                try
                {
                    startActivity(chooser);
                }
                catch (ActivityNotFoundException e)
                {
                    // This runs when no app handles ACTION_ATTACH_DATA. The wallpaper picker is
                    // preferred, and setting the wallpaper directly is the last resort.
                    if (WallpaperHelper.isWallpaperPickerAvailable())
                    {
                        WallpaperHelper.openWallpaperPicker(this);
                    }
                    else
                    {
                        try
                        {
                            // try to set image directly
                            if (photoPath != "")
                            {
                                try
                                {
                                    // Set before setStream, so the change broadcast that the write
                                    // causes finds the flag already true.
                                    wallpaperPending = true;
                                    InputStream stream = getResources().getAssets().open(photoPath);
                                    try
                                    {
                                        // Decodes the asset and replaces the system wallpaper,
                                        // which sends ACTION_WALLPAPER_CHANGED to the receiver
                                        // registered in onCreate.
                                        WallpaperManager.getInstance(this).setStream(stream);
                                    }
                                    finally
                                    {
                                        // Closed in finally so the asset stream is released even
                                        // when setStream throws.
                                        stream.close();
                                    }
                                    getActivityTitleForAnalytics();
                                }
                                catch (IOException e2)
                                {
                                    // Cleared so a later unrelated wallpaper change does not show
                                    // the success toast.
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        catch (NullPointerException e2)
                        {
                            // Any NullPointerException from the fallback ends the method without a
                            // message.
                            return;
                        }
                    }
                }
            }
        }
        else   // "Set as" is not enabled
        {
            // try to set image directly
            String photoPath = getPhotoPath(photoIndex);
            // Direct path for older releases when no chooser is preferred; it follows the same
            // pending-flag and close-in-finally order as the fallback above.
            if (photoPath != "")
            {
                try
                {
                    wallpaperPending = true;
                    InputStream stream = getResources().getAssets().open(photoPath);
                    try
                    {
                        WallpaperManager.getInstance(this).setStream(stream);
                    }
                    finally
                    {
                        stream.close();
                    }
                    getActivityTitleForAnalytics();
                }
                catch (IOException e)
                {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public final void onPhotoClick(int photoIndex)
    {
        try
        {
            // The detail class is looked up by name; if it cannot be loaded the tap does nothing.
            Intent photoActivity = new Intent(this, Class.forName("com.brirofen.animwallpaperml.Gallery171812_Content"));
            // If the detail activity is already in the back stack, the activities above it are
            // cleared instead of another copy being stacked.
            photoActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen reads the tapped position from the "index_position" extra.
            photoActivity.putExtra("index_position", photoIndex);
            Navigator.open(this, photoActivity);
        }

        catch (ClassNotFoundException ignored)
        {
        }
    }

    // get activity title for analytics
    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Gallery171812_activity_title);
    }

    // get activity type for analytics
    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "Photo Index";
    }

    // handle custom window color?
    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    // get parent category title strings array
    @Override
    public String[] getParentClassNamesArray()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    // is this a detail activity?
    @Override
    protected boolean isDetailActivity()
    {
        return false;
    }

    // is the parent activity reachable?
    @Override
    protected boolean isParentReachable()
    {
        // Defers to the shared NavigationHelper with the "material" argument.
        return navHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    // on context item selected
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // The item id carries the adapter position set in onCreateContextMenu; -1 means the holder
        // had no position, so the default handling applies.
        int itemIndex = item.getItemId();
        if (itemIndex == -1)
        {
            return super.onContextItemSelected(item);
        }
        // Groups match onCreateContextMenu: 1 is the wallpaper action and 3 is share; 0 goes to
        // the default handling and 2 is consumed without action.
        switch (item.getGroupId())
        {
            case 0:
                // back to default activity case when no group is selected, do nothing here
                return super.onContextItemSelected(item);
            case 1:
                // "set as" case
                if (canSetWallpaper)
                {
                    // "set as" is enabled
                    storagePermissionCode = 2;
                    pendingItemIndex = itemIndex;
                    // Below API 23 the permission is granted at install time, so this check passes
                    // and the wallpaper is set at once.
                    int writeExternalStoragePermissionCheck = ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (writeExternalStoragePermissionCheck != PackageManager.PERMISSION_GRANTED)
                    {
                        // True when the user has declined before; an explanation is shown first
                        // and the permission is requested only if they press OK.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE))
                        {
                            String body = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
                            {
                                public final void onClick(DialogInterface d, int i)
                                {
                                    switch (i)
                                    {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery171812.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storagePermissionCode);
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            break;
                                    }
                                }
                            };
                            new AlertDialog.Builder(this).setMessage(body).setPositiveButton(android.R.string.ok, dialogClickListener).setNegativeButton(android.R.string.cancel, dialogClickListener).create().show();
                            // The wallpaper action now waits for onRequestPermissionsResult, which
                            // uses pendingItemIndex.
                            return true;
                        }
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        return true;
                    }
                    // Permission already held, so the wallpaper is set immediately.
                    setWallpaper(itemIndex);
                }

                return true;

            case 2:
                return true;
            case 3:
                // "share" case
                if (canShare)
                {

                    // get a share chooser intent for the photo and display it
                    Intent chooser;
                    if (canShare)
                    {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        // The MIME type is always image/jpeg, whatever the asset's extension.
                        shareIntent.setType("image/jpeg");
                        String photoPath = getPhotoPath(itemIndex);
                        if (photoPath != "")
                        {
                            // Shares through a content provider URI built from the asset path, so
                            // no copy is written to storage.
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(
                                    "content://com.brirofen.animwallpaperml.provider.FileAssetProvider/" + photoPath));
                            chooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        }
                        else
                        {
                            chooser = null;
                        }
                    }
                    else
                    {
                        chooser = null;
                    }

                    if (chooser != null)
                    {
                        startActivity(chooser);
                    }
                    return true;
                }
                return true;
        }

        // unknown group, use the default handling
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        // normal onCreate
        super.onCreate(savedInstanceState);

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy, so the receiver listens for the whole
        // lifetime of the activity.
        registerReceiver(wallpaperChangedReceiver, intentFilter);

        // resolve the gallery ID
        if (galleryId == -1)
        {
            // Kept if already set, so the ActivityIdResolver lookup runs only while the id is
            // still -1.
            galleryId = ActivityIdResolver.resolve(this);
        }

        // set up toolbar
        setToolbarTitle(R.string.Gallery171812_activity_title);

        // set up recycler view
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null)
        {
            Display d = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Starts from a third of the shorter side; for a 1000x1000 display that is 333, giving
            // 1000/333 = 3 columns with 1 pixel left over.
            thumbnailSize = Math.min(d.getWidth() / 3, d.getHeight() / 3);
            columnCount = d.getWidth() / thumbnailSize;
            // Any remainder adds a column: 3 < 1000/333.0 ≈ 3.003, so the example becomes 4
            // columns.
            if (columnCount < ((double) d.getWidth()) / thumbnailSize)
            {
                columnCount++;
            }
            // Recomputed from the final column count so the thumbnails fill the width exactly; the
            // example gives 1000/4 = 250 pixels.
            thumbnailSize = d.getWidth() / columnCount;

            // The grid's own size does not depend on its items, which lets RecyclerView skip some
            // layout passes.
            recyclerView.setHasFixedSize(true);

            switch (layoutMode)
            {
                case 0:
                {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case 1:
                {
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                }
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new ThumbnailAdapter(this, thumbnailSize, this);
            if (layoutMode == 1)
            {
                // The spacing decoration is added only for the grid, matching the
                // GridLayoutManager chosen above.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }

        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        // Loads the banner into the layout's ad container; onDelayedAdLoad repeats this later.
        AdHelper.loadBannerAd(this, contentAdLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdHelper.loadBannerAd(this, contentAdLayout);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Matches the registration in onCreate.
        unregisterReceiver(wallpaperChangedReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case 2:
                // The result arrays are empty when the request is interrupted, hence the length
                // check before reading the first entry.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // Resumes the wallpaper action for the photo recorded before the request was
                    // made.
                    setWallpaper(pendingItemIndex);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void setContentView()
    {
        // Inflates the grid layout that onCreate then searches for the recycler and ad container.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Inner class, not static, so it can read and clear the activity's wallpaperPending flag.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            // Wallpaper changes made elsewhere, or through the chooser path, leave the flag false
            // and show nothing.
            if (wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Adapter for the gallery's photo grid
     */
    public static final class ThumbnailAdapter extends RecyclerView.Adapter
    {
        private final LayoutInflater inflater;        // layout inflater
        private int thumbSize;                        // display size
        Resources resources;
        /**
         * Thumbnails come from photo_index_files, while the activity passes the same positions
         * into photo_files, so the two arrays are expected to line up entry for entry.
         */
        int photoArrayId = R.array.Gallery171812_photo_index_files;
        String[] photoFiles;
        private ImageCache imageCache = null;
        private PhotoClickListener clickListener;

        public ThumbnailAdapter(Context ctx, int size, PhotoClickListener listener)
        {
            super();
            inflater = LayoutInflater.from(ctx);
            // Uses the shared cache returned by ImageCache.getInstance.
            imageCache = ImageCache.getInstance(ctx);
            resources = ctx.getResources();
            photoFiles = resources.getStringArray(photoArrayId);
            thumbSize = size;
            clickListener = listener;
        }

        // get item count
        @Override
        public final int getItemCount()
        {
            // One grid cell per entry in the thumbnail array.
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            ThumbnailViewHolder viewHolder = (ThumbnailViewHolder) holder;
            // Guards against a holder whose layout has no thumbnail view.
            if (viewHolder == null || viewHolder.thumbnail == null)
            {
                return;
            }

            // set image, and store a reference to it for context menu purposes
            String thumbnailFile = "Gallery171812/gallery_833978_711648_171812/" + photoFiles[position];
            ImageLoadTask imageLoadTask = new ImageLoadTask(viewHolder.thumbnail, thumbnailFile);
            // The tag records which file this view is waiting for; a non-null drawable from
            // imageCache.load is shown at once and the tag cleared, while on null the tag stays
            // and the task given to load keeps the view and path.
            viewHolder.thumbnail.setTag(thumbnailFile);
            BitmapDrawable bitmapDrawable = imageCache.load(thumbnailFile, imageLoadTask);
            if (bitmapDrawable != null)
            {
                viewHolder.thumbnail.setImageDrawable(bitmapDrawable);
                viewHolder.thumbnail.setTag(null);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View v = inflater.inflate(R.layout.index_grid_entry, parent, false);
            // Each holder gets the square size and the listener passed to the adapter's
            // constructor.
            return new ThumbnailViewHolder(v, thumbSize, clickListener);
        }

        /**
         * View holder for a thumbnail ImageView.
         */
        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            public ThumbnailViewHolder(View v, int thumbSize, PhotoClickListener listener)
            {
                super(v);
                clickListener = listener;
                v.setOnClickListener(this);
                // The long-press menu is attached only when at least one action is enabled;
                // otherwise a long press shows nothing.
                if (canSetWallpaper || canShare)
                {
                    v.setOnCreateContextMenuListener(this);
                }

                thumbnail = v.findViewById(R.id.thumbnail);
                if (thumbnail != null)
                {
                    // Forces each thumbnail into a square of the size computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public final void onClick(View v)
            {
                if (clickListener != null)
                {
                    // getAdapterPosition gives the item's current position, or
                    // RecyclerView.NO_POSITION (-1) while it is not bound to one.
                    int adapterPosition = getAdapterPosition();
                    clickListener.onPhotoClick(adapterPosition);
                }
            }

            // create context menu
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
            {
                // The position becomes each menu item's id and the group id selects the action;
                // onContextItemSelected reads both back.
                int adapterPosition = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper)
                {
                    menu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare)
                {
                    menu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
