/*
 * Shows the photos bundled in the app's assets as a grid of thumbnails, opens a detail activity
 * when one is tapped, and offers a long-press menu to set a photo as wallpaper or share it.
 * Choosing wallpaper goes through a storage permission check and then setAsWallpaper. That method
 * has copyPhotoToGallery copy the asset into a Pictures subfolder, resolves a MediaStore content
 * uri for the copy and offers it through an ACTION_ATTACH_DATA chooser, falling back to the
 * wallpaper picker or WallpaperManager.setStream. The wallpaperPending flag is shared with a
 * receiver registered in onCreate and unregistered in onDestroy, and selectedPosition carries the
 * chosen photo across the permission request.
 */
package com.brirofen.animwallpaperml;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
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

public class Gallery171752 extends AndromoActivity implements PhotoClickListener {

    /**
     * Computed once when the class loads and shared by every instance; PhotoViewHolder reads it to
     * decide whether long-press opens a menu and whether the wallpaper entry is added.
     */
    private static boolean canSetWallpaper = !DeviceCapabilities.isRestricted();
    /**
     * Nothing in this class sets this to true, so the share entry is not added to the context menu
     * and the share branch in onContextItemSelected starts nothing.
     */
    private static boolean shareEnabled = false;

    /**
     * Static, so one helper serves every instance; used only by isParentReachable.
     */
    private static AndromoActivity.NavigationHelper activityHelper = new AndromoActivity.NavigationHelper();

    /*
	 * UI references.
	 */
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Created in onCreate, and only when the layout contains the recycler view.
     */
    PhotoAdapter photoAdapter;

    /*
     * Other data
     */
    int galleryId = -1;
    private int initialPosition = -1;
    /**
     * Set to true just before a direct WallpaperManager.setStream call and cleared either by
     * WallpaperChangedReceiver or when that call fails, so the success toast appears only for a
     * wallpaper this activity set itself.
     */
    private boolean wallpaperPending = false;
    /**
     * A single final instance, so the object unregistered in onDestroy is the same one registered
     * in onCreate.
     */
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangedReceiver();
    /**
     * Both are 0 until onCreate derives them from the display size.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects a GridLayoutManager plus spacing decoration in onCreate; any other value falls
     * back to a LinearLayoutManager.
     */
    private int layoutMode = 1; //GRID

    /**
     * Copies photo stored within this apk's assets to the device's Pictures folder and asks the media scanner
     * to index the copy.
     *
     * @param index - the index of the photo
     * @param wallpaper - whether the copy is named as a wallpaper
     * @return the uri of the copy, or null if the photo has no asset path
     */
    private Uri copyPhotoToGallery(int index, boolean wallpaper) {

        // getPhotoPath returns an empty string when the photo array holds no name at this index.
        String photoPath = getPhotoPath(index);

        Uri photoUri;
        File destinationFile = null;
        Uri destinationUri = null;
        String newFileName = null;
        String newExtension = null;

        if (photoPath != "") {

            photoUri = Uri.parse(photoPath);

            if (photoUri != null) {

                String fileName = photoUri.getLastPathSegment();
                // The extension keeps its leading dot, e.g. "sunset.png" gives ".png".
                String extension = fileName.substring(fileName.lastIndexOf("."));

                if (!wallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        newFileName = fileName;
                        newExtension = extension;
                    } else {
                        newFileName = "image";
                        newExtension = ".jpg";
                    }
                } else {
                    if (fileName != null && !"".equals(fileName)) {
                        newFileName = "wallpaper";
                        // The extension already starts at its last dot, so this substring returns
                        // it unchanged, e.g. ".png" stays ".png".
                        newExtension = extension.substring(extension.lastIndexOf("."));
                    } else {
                        newFileName = "wallpaper";
                        newExtension = ".jpg";
                    }
                }

                File destPath = null;

                // FROYO is API level 8; from there the platform supplies the public Pictures
                // directory, while older builds assemble the same folder by hand under external
                // storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    destPath = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Wallpaper ML Anime");
                } else {
                    destPath = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpaper ML Anime");
                }

                if (!destPath.exists()) {
                    // Creates the folder and any missing parents so the copy below has a directory
                    // to land in.
                    destPath.mkdirs();
                }

                //Create a unique file
                String newUniqueFilePath = destPath.getAbsolutePath();
                if (newUniqueFilePath != null) {
                    newUniqueFilePath = uniqueFilePath(newUniqueFilePath, newFileName, newExtension);
                }

                if (newUniqueFilePath != null) {
                    destinationUri = Uri.parse(newUniqueFilePath);
                    if (destinationUri != null) {
                        destinationFile = new File(destinationUri.getPath());
                    }
                }

                if (destinationFile != null) {
                    try {
                        // The source is opened from the asset path itself; the destination name
                        // only affects where the copy lands.
                        copyStream(getResources().getAssets().openFd(photoPath), destinationFile);
                        // Asking the media scanner to index the copy lets setAsWallpaper find it
                        // in MediaStore by its absolute path afterwards.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destinationUri);
                        sendBroadcast(intent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed before the toast, so no truncated image is
                        // left in the Pictures folder.
                        destinationFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

                // Returned even when the copy threw; the failed copy is deleted then, so the
                // caller finds no file at this uri.
                return destinationUri;
            }
        }

        return null;
    }

    /**
     * Tries name plus extension first, then appends 1, 2, 3 and so on until a free name is found;
     * with wallpaper.jpg and wallpaper1.jpg present the result ends in wallpaper2.jpg.
     */
    private static String uniqueFilePath(String path, String name, String extension) {
        String name_ext = name + extension;
        File file = new File(path, name_ext);
        int counter = 0;

        while (file.exists()) {
            counter++;
            name_ext = name + counter + extension;
            file = new File(path, name_ext);
        }
        return "file://" + path + File.separator + name_ext;
    }

    /**
     * Copies the asset in 8192-byte chunks; an IOException is printed and rethrown so
     * copyPhotoToGallery can delete the partial file and show a toast.
     */
    private static void copyStream(AssetFileDescriptor assetFD, File destination) throws IOException {

        InputStream inputStream = null;

        OutputStream outputStream = null;

        try {
            final int READ_BUFFER_SIZE = 8192;

            byte[] buffer = new byte[READ_BUFFER_SIZE];

            int bytes;

            inputStream = new BufferedInputStream(assetFD.createInputStream());

            outputStream = new BufferedOutputStream(new FileOutputStream(destination));

            // read returns -1 at end of stream, and only the count of bytes actually read is
            // written, so the last partial chunk is not padded.
            while ((bytes = inputStream.read(buffer)) != -1) {

                outputStream.write(buffer, 0, bytes);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            // Closing the buffered output stream flushes its remaining bytes to the file, so a
            // failure here is rethrown like a copy failure.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null)
                    outputStream.close();
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * Get the file's asset path by index.
     *
     * @param index - the index of the photo
     * @return the path of the asset file
     */
    private String getPhotoPath(int index) {
        // The index must lie inside this array; the same position is used for the thumbnail array
        // in PhotoAdapter, so both arrays are expected to list photos in the same order.
        String photoFiles[] = getResources().getStringArray(R.array.Gallery171752_photo_files);

        if (!"".equals(photoFiles[index])) {
            // The same asset folder prefix is used by PhotoAdapter for thumbnails, so full photos
            // and thumbnails live side by side.
            return "Gallery171752/gallery_833978_711648_171752/" + photoFiles[index];
        } else
            return "";
    }

    /**
     * Sets the photo at this index as wallpaper; the caller must already hold external storage
     * write permission because the photo is first copied to shared storage.
     */
    private void setAsWallpaper(int index) {

        // Cannot set wallpaper on this device - return
        if (!canSetWallpaper) {
            return;
        }

        boolean useLegacyWallpaperManager = false;

        // Devices older than Gingerbread use the WallpaperManager directly, unless WallpaperHelper prefers the chooser
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser()) {
            useLegacyWallpaperManager = true;
        }

        // Set the photo as wallpaper.
        if (!useLegacyWallpaperManager && canSetWallpaper) {

            String photoPath = getPhotoPath(index);

            if (photoPath != "") {

                // Let the user choose the application that sets the wallpaper through Intent.ACTION_ATTACH_DATA.
                Uri data = copyPhotoToGallery(index, canSetWallpaper);

                File file = new File(data.getPath());

                String absoluteFilePath = file.getAbsolutePath();

                // Looks up the MediaStore row whose DATA column equals the copy's absolute path;
                // the scan requested by copyPhotoToGallery may not have finished, which is why a
                // missing row is handled below.
                Cursor cursor = getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media._ID},
                        MediaStore.Images.Media.DATA + "=? ",
                        new String[]{absoluteFilePath}, null);

                if (cursor != null && cursor.moveToFirst()) {
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    // Builds the content uri of the existing row, e.g. id 42 gives the external
                    // images uri with "/42" appended.
                    data = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                } else if (file.exists()) {
                    // When no row exists yet but the file is on disk, a row is inserted directly
                    // with just its path so a content uri can still be handed out.
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, absoluteFilePath);
                    data = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } else
                    data = null;
                if (cursor != null)
                    cursor.close();

                if (data != null) {

                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(data, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The grant flags let whichever app the user picks read the content uri.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chosen app run in its own task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException ex) {
                        // Reached when no activity can handle the chooser; the system wallpaper
                        // picker is preferred, and the asset is streamed straight into
                        // WallpaperManager only when that picker is unavailable.
                        if (WallpaperHelper.isWallpaperPickerAvailable())
                            WallpaperHelper.openWallpaperPicker(this);
                        else {
                            try {

                                if (photoPath != "") {
                                    try {
                                        // The flag must be set before setStream, because setting
                                        // the wallpaper fires the WALLPAPER_CHANGED broadcast that
                                        // WallpaperChangedReceiver checks for it.
                                        wallpaperPending = true;

                                        InputStream in = getResources().getAssets().open(photoPath);

                                        WallpaperManager manager = WallpaperManager.getInstance(this);
                                        try {
                                            manager.setStream(in);
                                        } finally {
                                            in.close();
                                        }

                                        getActivityTitleForAnalytics();

                                    } catch (IOException ioe) {

                                        // Cleared on failure so a later wallpaper change from
                                        // elsewhere does not show a success toast.
                                        wallpaperPending = false;

                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }

                            } catch (NullPointerException e) {
                                // ignored
                            }
                        }
                    }
                }
            }

        }
        // Device is older than Gingerbread: use the WallpaperManager directly.
        else if (canSetWallpaper) {

            String photoPath = getPhotoPath(index);

            if (photoPath != "") {

                try {
                    // Same pending-flag order as the fallback above: set before setStream so the
                    // resulting broadcast finds it true.
                    wallpaperPending = true;

                    InputStream in = getResources().getAssets().open(photoPath);

                    WallpaperManager manager = WallpaperManager.getInstance(this);
                    try {
                        manager.setStream(in);
                    } finally {
                        in.close();
                    }

                    getActivityTitleForAnalytics();

                } catch (IOException ioe) {

                    // Reset so the receiver stays silent for changes this activity did not cause.
                    wallpaperPending = false;

                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }

    }

    /**
     * Inner, non-static class so it can read and clear the activity's wallpaperPending flag.
     */
    private final class WallpaperChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Wallpaper changes made through the chooser or by other apps leave the flag false and
            // are ignored here.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    } // WallpaperChangedReceiver

    @Override
    public final void onPhotoClick(int position) {
        try {
            // The detail activity is looked up by name at run time; if the class cannot be found,
            // a tap does nothing.
            Class<?> clazz = Class.forName("com.brirofen.animwallpaperml.Gallery171752_Content");

            Intent detailIntent = new Intent(this, clazz);

            // CLEAR_TOP reuses an existing detail activity in the task instead of stacking another
            // one.
            detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail activity receives the adapter position under "index_position" to pick
            // which photo to show.
            detailIntent.putExtra("index_position", position);

            Navigator.open(this, detailIntent);
        } catch (ClassNotFoundException e) {
            // No detail activity available - nothing to open
        }
    }

    /*
     * Adapter that shows the photo thumbnails.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private ImageCache imageLoader = null;
        Resources resources;
        String[] photoFiles;
        private final LayoutInflater inflater;

        /**
         * Thumbnails come from a different array than the full photos read by getPhotoPath, but
         * both are indexed by the same adapter position.
         */
        private int arrayResId = R.array.Gallery171752_photo_index_files;
        private int thumbnailSize;
        private PhotoClickListener clickListener;

        public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener clickListener) {

            // Cache the LayoutInflate to avoid repeated lookups
            inflater = LayoutInflater.from(context);

            // The cache is obtained once per adapter and shared by every bind.
            imageLoader = ImageCache.getInstance(context);

            resources = context.getResources();
            photoFiles = resources.getStringArray(arrayResId);

            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            // One grid cell per entry in the thumbnail array.
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;

            if (photoViewHolder != null) {

                if (photoViewHolder.thumbnail != null) {

                    String thumbnailPath = "Gallery171752/gallery_833978_711648_171752/" + photoFiles[position];

                    // Let the ImageLoadTask know which thumbnail it is loading and where to load
                    // it
                    ImageLoadTask task = new ImageLoadTask(photoViewHolder.thumbnail, thumbnailPath);

                    // Store the thumbnails path as a String in the tag of this view.
                    // The tag is cleared once the drawable has been set.
                    photoViewHolder.thumbnail.setTag(thumbnailPath);

                    // When the cache already holds the drawable it is shown at once and the tag
                    // cleared; a null result leaves the view and its tag as they are for the task.
                    BitmapDrawable drawable = imageLoader.load(thumbnailPath, task);

                    //Set the drawable for this thumbnail if it is available.
                    if (drawable != null) {
                        photoViewHolder.thumbnail.setImageDrawable(drawable);
                        photoViewHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(
                ViewGroup viewGroup, int viewType) {

            // Inflated with attachToRoot false because RecyclerView attaches the item view itself.
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.index_grid_entry, viewGroup, false);

            // Each holder gets the square size computed in onCreate and the activity as click
            // listener.
            return new PhotoViewHolder(v, thumbnailSize, clickListener);

        }

        /**
         * Holds one grid cell, forwarding taps to the listener and building the long-press menu
         * from the shared static flags.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            public PhotoViewHolder(View itemView, int thumbnailSize, PhotoClickListener clickListener) {

                super(itemView);

                this.clickListener = clickListener;

                itemView.setOnClickListener(this);

                // With neither wallpaper nor share allowed no menu listener is set, so a long
                // press shows nothing.
                if (canSetWallpaper || shareEnabled)
                    itemView.setOnCreateContextMenuListener(this);

                //Instantiate the view instance to hold each thumbnail in the grid
                thumbnail = itemView.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    //Set the layout parameters required by grid columns
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // The position is read at click time, so it reflects the item's current place
                    // in the adapter.
                    int position = getAdapterPosition();
                    clickListener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper)
                    menu.add(Menu.FIRST + 0, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                if (shareEnabled)
                    menu.add(Menu.FIRST + 2, position, Menu.NONE, R.string.photo_context_menu_share);
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        // Also used as the toolbar title in onCreate.
        return this.getString(R.string.Gallery171752_activity_title);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);

    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Whether the parent activity can be reached from this activity.
     */
    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared static helper with the "material" style key.
        return activityHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Parent activity class names come from a string array resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Set to 2 before a permission request so the dialog's request and onRequestPermissionsResult
     * share the same code.
     */
    int permissionRequestCode;
    /**
     * Kept across the permission round-trip so the wallpaper can be set for the right photo once
     * access is granted.
     */
    private int selectedPosition;

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is the adapter position set in onCreateContextMenu; -1 means the item
        // carries no position, so it is passed to the superclass.
        int position = item.getItemId();
        if (position == -1)
            return super.onContextItemSelected(item);

        int group = item.getGroupId();

        switch (group) {
            case 1:
                if (canSetWallpaper) {
                    permissionRequestCode = 2;
                    selectedPosition = position;
                    // Check if we have write permission
                    int permissionCheck = ContextCompat
                            .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    // Without permission the wallpaper is not set here; if the user grants it,
                    // onRequestPermissionsResult calls setAsWallpaper with the stored position.
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        // The rationale dialog is shown only when the platform says an explanation
                        // is warranted, typically after an earlier denial; otherwise permission is
                        // requested straight away.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String msg = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener dialogClickListener =
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                // Only the positive button requests permission;
                                                // cancelling leaves the wallpaper unset with nothing
                                                // else to do.
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    // Request for permission.
                                                    ActivityCompat.requestPermissions(Gallery171752.this,
                                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                            permissionRequestCode);
                                                    break;

                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    //Do nothing
                                                    break;
                                            }
                                        }
                                    };
                            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                            builder.setMessage(msg).setPositiveButton(android.R.string.ok, dialogClickListener).setNegativeButton(android.R.string.cancel, dialogClickListener)
                                    .create()
                                    .show();
                        } else {
                            // Ask for permission.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    } else
                        setAsWallpaper(selectedPosition);
                }
                break;

            case 3:
                Intent shareActivity = null;
                if (shareEnabled) {
                    shareActivity = new Intent(Intent.ACTION_SEND);
                    shareActivity.setType("image/jpeg");

                    String photoPath = getPhotoPath(position);

                    if (photoPath != "") {

                        // The photo is shared through a content uri of the app's FileAssetProvider
                        // with the asset path appended, so no copy to storage is made.
                        shareActivity.putExtra(Intent.EXTRA_STREAM,
                                Uri.parse("content://com.brirofen.animwallpaperml.provider.FileAssetProvider/" + photoPath));

                        shareActivity = Intent
                                .createChooser(shareActivity,
                                        getString(R.string.share_using));
                    } else {
                        shareActivity = null;
                    }
                }

                if (shareActivity != null) {
                    startActivity(shareActivity);
                }
                break;
            // Group 2 is consumed without any action.
            case 2:
                break;
            default:
                return super.onContextItemSelected(item);
        } // switch
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    @SuppressWarnings("deprecation")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Register the WallpaperChangedReceiver for WALLPAPER_CHANGED
        IntentFilter wallpaperChangedFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before the grid is built and unregistered in onDestroy, so a wallpaper set
        // from this screen is reported while the activity exists.
        registerReceiver(wallpaperChangedReceiver, wallpaperChangedFilter);

        // -1 means the id is not yet resolved.
        if (galleryId == -1) {
            // Resolved only while still at its initial -1 value.
            galleryId = ActivityIdResolver.resolve(this);
        }

        this.setToolbarTitle(R.string.Gallery171752_activity_title);

        // Set up the grid view
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {

            Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Thumbnail size starts at a third of the shorter display side; e.g. 1080x1920 gives
            // min(360, 640) = 360.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            // Adjust the number of columns per row so that the thumbnails fill the display width.
            columnCount = display.getWidth() / thumbnailSize;
            // Integer division rounds the column count down; when the exact ratio is larger the
            // count is rounded up, e.g. 1920 wide with 360 gives 5 < 5.33, so 6 columns.
            if (columnCount < ((double) display.getWidth()) / thumbnailSize) {
                columnCount++;
            }
            // The size is recomputed so the columns fill the width exactly, e.g. 1920 / 6 = 320,
            // while 1080 / 3 = 360 stays 360.
            thumbnailSize = display.getWidth() / columnCount;

            // Item size does not depend on content, which lets RecyclerView skip re-measuring
            // itself when items change.
            recyclerView.setHasFixedSize(true);

            // choose the layout manager
            switch (layoutMode) {
                //LINEAR
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                //GRID
                case 1:
                    // Grid mode uses the computed column count, so each row holds columnCount
                    // square thumbnails.
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);

            // specify an adapter
            photoAdapter = new PhotoAdapter(this, thumbnailSize, this);

            // attach item decorator
            if (layoutMode == 1)
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));

            // attach adapter
            recyclerView.setAdapter(photoAdapter);

        }

        // Load ads into the content ad layout
        AdHelper.loadBannerAd(this, findViewById(R.id.contentAdLayout));

    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Reloads the banner into the same content ad layout used in onCreate.
        AdHelper.loadBannerAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate; the same receiver instance is released so it
        // does not outlive the activity.
        unregisterReceiver(wallpaperChangedReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the position stored in onContextItemSelected, since the permission
                    // callback carries no photo index.
                    setAsWallpaper(selectedPosition);
                }
                break;
            }
            default:
                // Other request codes are passed to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
} // Gallery171752
