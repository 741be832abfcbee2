/*
 * Shows a scrollable grid (or list) of photo thumbnails bundled as app assets and lets the user
 * open one, set it as wallpaper or share it. onCreate sizes square columns from the display and
 * installs PhotoAdapter, whose view holders report taps to onPhotoClick and build context menus
 * whose group and item IDs are routed by onContextItemSelected. The wallpaper route may pause for
 * a storage permission request, carrying the chosen position in selectedIndex until
 * onRequestPermissionsResult resumes it. setAsWallpaper then copies the asset to public storage
 * through prepareWallpaperUri, finds or adds a MediaStore row, and launches a chooser, with
 * fallbacks to the wallpaper picker or WallpaperManager. The wallpaperPending flag is shared with
 * WallpaperChangedReceiver so that a success toast follows only wallpaper changes started directly
 * here.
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

/**
 * Implements PhotoClickListener so the adapter's view holders can hand taps back to this activity
 * without holding a direct reference to it.
 */
public class Gallery171826 extends AndromoActivity
    implements PhotoClickListener {
    //opens the detail view whenever the user clicks on an entry on the item list

    PhotoAdapter adapter;

    /**
     * Static so the static nested adapter and view holders can read it; it gates both the share
     * menu entry and createShareIntent.
     */
    private static boolean shareEnabled = false;
    /**
     * Evaluated once when the class loads; gates the wallpaper menu entry, onContextItemSelected
     * and setAsWallpaper.
     */
    private static boolean wallpaperSupported = !DeviceCapabilities.isRestricted();

    private static AndromoActivity.NavigationHelper parentHelper = new AndromoActivity.NavigationHelper(); //used for the parent activity reachability check

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Set to 2 before any request, and onRequestPermissionsResult matches the same value to resume
     * the wallpaper action.
     */
    int permissionRequestCode; //permission request code
    /**
     * Keeps the context-menu position across the asynchronous permission request, so the result
     * callback knows which photo to use.
     */
    private int selectedIndex;
    /**
     * -1 marks an unresolved id; onCreate resolves it only while it still holds that value.
     */
    int galleryId = -1;

    /**
     * Both stay 0 until onCreate computes them from the display size.
     */
    private int columnWidth = 0;
    private int columnCount = 0;
    /**
     * Selects the layout manager and whether grid spacing is added; any value other than 0 or 1
     * falls back to a list.
     */
    private int layoutType = 1; //0: list, 1: grid

    @Override
    public final void onPhotoClick(int index) {
        try {
            Class myClass = Class.forName("com.brirofen.animwallpaperml.Gallery171826_Content");
            Intent intent = new Intent(this, myClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The receiving activity must read the same "index_position" key to show the tapped
            // photo.
            intent.putExtra("index_position", index);
            Navigator.open(this, intent);

        } catch (ClassNotFoundException ignore) {}
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery171826_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Builds file name and file path for a file name. e.g. /path/file.ext returns /path/file1.ext or /path/file2.ext etc
     * @param dir Directory
     * @param name File name
     * @param ext File extension
     * @return The generated file path
     */
    private static String buildUniqueFileUri(String dir, String name, String ext) {
        // Probes for the first free name, e.g. with wallpaper.png and wallpaper1.png already in
        // dir it settles on wallpaper2.png; the file is not created here.
        String filename;
        int i = 0;
        filename = name + ext;

        File file = new File(dir, filename);
        while (file.exists()) {
            i++;
            filename = name + i + ext;
            file = new File(dir, filename);
        }
        return "file://" + dir + File.separator + filename;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item ID carries the adapter position that onCreateContextMenu stored; -1 goes to the
        // superclass.
        int itemId = item.getItemId();

        if (itemId == -1) {
           //no item id: let the parent class handle the selection
            return super.onContextItemSelected(item);
        }

        // Group IDs come from onCreateContextMenu: 1 is wallpaper and 3 is share; group 2 does
        // nothing, and unknown groups go to the superclass.
        switch (item.getGroupId()) {

            case 1:
            {
                if (!wallpaperSupported) {
                    break;
                }
                // Must equal the case label in onRequestPermissionsResult, or the granted
                // permission would never resume the wallpaper action.
                permissionRequestCode = 2;
                selectedIndex = itemId;
                // Saving into public Pictures needs WRITE_EXTERNAL_STORAGE; when it is already
                // granted the code falls through to setAsWallpaper right away.
                if (ContextCompat.checkSelfPermission(Gallery171826.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // When the system suggests a rationale, a dialog explains first; only its
                    // positive button issues the request, and cancel simply ends the action.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery171826.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        final String message = getString(R.string.file_save_permission_request);
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Gallery171826.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        break;
                                }
                            }
                        };

                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Gallery171826.this);
                        builder.setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();

                        // Returns true to consume the event; the wallpaper is applied later from
                        // onRequestPermissionsResult only if the user grants access.
                        return true;
                    } else {
                        ActivityCompat.requestPermissions(Gallery171826.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        return true;
                    }
                }

                setAsWallpaper(selectedIndex);
            }
            break;

            case 2:
            break;

            case 3:
            {
                if (!shareEnabled) {
                    break;
                }

                Intent intent = createShareIntent(itemId);

                if (intent != null) {
                    startActivity(intent);
                }
            }
            break;

            default: return super.onContextItemSelected(item);

        }

        // Also reached when a feature is disabled or for group 2, so those selections count as
        // handled too.
        return true;
    }

    private final WallpaperChangedReceiver wallpaperReceiver = new WallpaperChangedReceiver();
    private boolean wallpaperPending = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy; the two calls must stay paired or the
        // receiver leaks or the unregister throws.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if (galleryId == -1) {
            galleryId = ActivityIdResolver.resolve(this);
        }

        setToolbarTitle(R.string.Gallery171826_activity_title);

        //initialize layout spacing params, then initialize layout and set adapter to recyclerView
        recyclerView = findViewById(R.id.recycler);
        // Without a recycler view in the layout no adapter is created, but the banner ad is still
        // loaded below.
        if (recyclerView != null) {

            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // Target width is a third of the shorter side. For 1920x1080: min(640, 360) = 360, and
            // 1920 / 360 = 5 by integer division.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3); //set minimum entry width
            columnCount = display.getWidth() / columnWidth; //calculate number of columns

            // Rounds the count up when the width is not an exact multiple; in the example 5 <
            // 5.33, so there are 6 columns.
            if (columnCount < (double)display.getWidth() / columnWidth) {
               ++columnCount;
            }

            // Spreads the full width over the columns, so 1920 / 6 = 320 and columns never exceed
            // the target width; for 1080x1920 this stays 3 columns of 360.
            columnWidth = display.getWidth() / columnCount;

            // Tells the RecyclerView that adapter changes do not alter its own size, so it can
            // skip a relayout of itself.
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);
            // columnWidth becomes the square thumbnail size, and this activity becomes the tap
            // listener for every holder.
            adapter = new PhotoAdapter(this, columnWidth, this);
            if (layoutType == 1) {
               // Spacing is added only in grid mode, with 4.0f passed as the gap.
               recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(adapter);
        }

        // The same banner load is repeated in onDelayedAdLoad into the same container.
        AdHelper.loadBannerAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        AdHelper.loadBannerAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2:
            {
                // Only one permission is requested, so only the first result matters; an empty
                // array, as on a cancelled request, does nothing.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // Uses the position saved in onContextItemSelected before the request began.
                    setAsWallpaper(selectedIndex);
                }
            }
            break;
            default:
            {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Returns whatever the shared helper reports for the "material" key.
        if (parentHelper.isParentReachable(this, "material")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Full-size image path for a position, read from the photo_files array on each call; an empty
     * entry yields "", which callers test for before using the path.
     */
    private String getPhotoPath(int index) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery171826_photo_files);

        if (!"".equals(photoFiles[index])) {
            return "Gallery171826/gallery_833978_711648_171826/" + photoFiles[index];
        } else {
            return "";
        }
    }

    private Uri prepareWallpaperUri(int index, boolean forWallpaper) {
        Uri resultUri = null;

        String sourcePath = getPhotoPath(index);

        if (sourcePath != "") {
            File outputFile = null;

            Uri imageUri = Uri.parse(sourcePath);
            if (imageUri != null) {
                String imageName = imageUri.getLastPathSegment();
                // Extension including the dot, e.g. ".jpg" for an asset named abc.jpg.
                String imageExt = imageName.substring(imageName.lastIndexOf("."));

                // For wallpaper the base name becomes "wallpaper" with the asset's extension, so
                // abc.png is saved as wallpaper.png, or wallpaper1.png if that file exists.
                if (forWallpaper) {
                    if ((imageName != null) && !"".equals(imageName)) {
                        imageExt = imageName.substring(imageName.lastIndexOf("."));
                        imageName = "wallpaper";
                    } else {
                        imageName = "wallpaper";
                        imageExt = ".jpg";
                    }
                } else if ((imageName == null) || "".equals(imageName)) {
                    imageName = "image";
                    imageExt = ".jpg";
                }

                File path;
                // From FROYO on, the public Pictures directory comes from the platform API; older
                // builds build the same path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Wallpaper ML Anime");
                } else {
                    path = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpaper ML Anime");
                }

                // If creating the folder fails, the FileOutputStream in copyAssetToFile throws and
                // the catch below reports the failure with a toast.
                if (!path.exists()) {
                    path.mkdirs();
                }

                String parentFolder = path.getAbsolutePath();

                if (parentFolder != null) {
                    parentFolder = buildUniqueFileUri(parentFolder, imageName, imageExt);
                }

                if (parentFolder != null) {
                    resultUri = Uri.parse(parentFolder);

                    if (resultUri != null) {
                        outputFile = new File(resultUri.getPath());
                    }
                }

                // On a failed copy the partial file is deleted and a toast shown, while resultUri
                // keeps the value set above and is still returned.
                if (outputFile != null) {
                    try {
                        AssetFileDescriptor fd = getResources().getAssets().openFd(sourcePath);
                        copyAssetToFile(fd, outputFile);

                        // The scan is asynchronous; setAsWallpaper therefore inserts a MediaStore
                        // row itself when its query finds none, for example before the scan has
                        // finished.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

                        sendBroadcast(mediaScanIntent.setData(resultUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        outputFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return resultUri;
    }

    /**
     * Copies contents of an asset to a file
     * @param afd Input asset file descriptor
     * @param dest Output file
     * @throws IOException
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File dest) throws IOException {
        // Streams the asset through an 8 KB buffer until read returns -1; errors are logged and
        // rethrown so prepareWallpaperUri can delete the file and warn the user.
        InputStream is = null;
        OutputStream os = null;
        try {
            byte[] buffer = new byte[8192];
            is = new BufferedInputStream(afd.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(dest));
            int n;
            while ((n = is.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }

                if (os != null) {
                    // Closing the buffered stream flushes its last bytes; without this the copied
                    // file could be cut short.
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Tries up to three routes in turn: a direct WallpaperManager stream on old builds, an
     * ACTION_ATTACH_DATA chooser on a MediaStore URI, then the wallpaper picker or a direct stream
     * if no app handles the chooser.
     */
    private void setAsWallpaper(int index) {
        if (!wallpaperSupported) {
            return;
        }

        // Before GINGERBREAD, and unless the helper prefers a chooser, the asset is streamed
        // straight into WallpaperManager without copying it to storage.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperHelper.prefersChooser()) {
            String sourcePath = getPhotoPath(index);

            if (sourcePath != "") {
                try {
                    // Set before setStream so the ACTION_WALLPAPER_CHANGED broadcast shows the
                    // success toast; reset on failure so a later unrelated change shows none.
                    wallpaperPending = true;
                    InputStream is = getResources().getAssets().open(sourcePath);
                    try {
                        WallpaperManager.getInstance(this).setStream(is);
                    } finally {
                        is.close();
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }

            return;
        }

        if (!wallpaperSupported) {
            return;
        }

        String sourcePath = getPhotoPath(index);

        if (sourcePath != "") {
            // forWallpaper is true, so the copy is saved as wallpaper, wallpaper1 and so on.
            Uri imageUri = prepareWallpaperUri(index, true);
            File wallpaperFile = new File(imageUri.getPath());
            String fileName = wallpaperFile.getAbsolutePath();
            // Looks up an existing MediaStore row whose DATA column equals the copy's absolute
            // path; a hit with id 42 gives EXTERNAL_CONTENT_URI with "/42" appended.
            Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[] {MediaStore.Images.Media._ID} , MediaStore.Images.Media.DATA+"=? ",
                    new String[] {fileName}, null);
            Uri uri = null;
            if (c != null && c.moveToFirst()) {
                int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
                uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (wallpaperFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, fileName);
                uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            // The cursor is closed whether or not a row was found.
            if (c != null) {
                c.close();
            }

            if (uri != null) {
                Intent intent;

                intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(uri, "image/*");
                intent.putExtra("mimeType","image/*");

                // Lets the chosen app open the MediaStore content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // create the chooser before calling it since we want to set the new task flag on this intent
                intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                getActivityTitleForAnalytics();

                try {
                    startActivity(intent);
                }
                catch (ActivityNotFoundException ex) {
                    // No app handles ACTION_ATTACH_DATA. Open the wallpaper picker if available,
                    // otherwise set the wallpaper directly from the asset.
                    if (WallpaperHelper.isWallpaperPickerAvailable()) {
                        // Neither fallback here nor the chooser sets wallpaperPending, except the
                        // direct stream below.
                        WallpaperHelper.openWallpaperPicker(this);
                    } else {
                        //fall back to setting the wallpaper directly from the asset
                        try {
                            // Same direct stream as the pre-GINGERBREAD branch, used only when no
                            // app handles the chooser and the helper reports no picker.
                            if (sourcePath != "") {
                                try {
                                    wallpaperPending = true;
                                    InputStream is = getResources().getAssets().open(sourcePath);
                                    try {
                                        WallpaperManager.getInstance(this).setStream(is);
                                    } finally {
                                        is.close();
                                    }
                                    getActivityTitleForAnalytics();
                                } catch (IOException e) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException exc) {
                            //just ignore here
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds an ACTION_SEND chooser for one photo, or returns null when sharing is off or the
     * photo path is "". The stream is a content URI under the app's FileAssetProvider authority
     * followed by the asset path, always typed image/jpeg.
     */
    private Intent createShareIntent(int itemId) {
        Intent intent = null;

        if (!shareEnabled) {
            return intent;
        }

        intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");

        String imagePath = getPhotoPath(itemId);
        if (imagePath != "") {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.brirofen.animwallpaperml.provider.FileAssetProvider/" + imagePath));
            intent = Intent.createChooser(intent, getString(R.string.share_using));
        } else {
            intent = null;
        }

        return intent;
    }

    /**
     * Inner, non-static receiver that reads and clears the activity's wallpaperPending flag, so
     * only wallpaper changes begun by a direct stream here trigger the success toast; other
     * changes are ignored.
     */
    private final class WallpaperChangedReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }

    };

    /**
     * PhotoAdapter provides views to the Index List, implements click and context menu events
     * on list item view entries.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        /*
        * ThumbnailViewHolder is a view holder class of PhotoAdapter class and provides views
        */
        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            /**
             * Stays null when the entry layout lacks the thumbnail id; onBindViewHolder skips such
             * holders.
             */
            ImageView thumbnail = null;
            private PhotoClickListener listener;

            /**
             * Adds the context menu only when at least one option can appear, and sizes the
             * thumbnail as an entrySize square.
             */
            public ThumbnailViewHolder(View itemView, int entrySize, PhotoClickListener listener) {
                super(itemView);
                this.listener = listener;
                itemView.setOnClickListener(this);

                if (wallpaperSupported || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(entrySize, entrySize));
                }
            }

            /**
             * Called when user clicks on list entry item
             * @param v View
             */
            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    // Passes the holder's current adapter position, which onPhotoClick forwards to
                    // the detail view as the index.
                    int position = getAdapterPosition();
                    listener.onPhotoClick(position);
                }
            }

            /**
             * Called when the context menu for a list entry is created
             * @param menu ContextMenu
             * @param v View
             * @param menuInfo ContextMenuInfo
             */
            @Override
            final public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes each item's ID, and group IDs 1 and 3 must match the cases
                // in onContextItemSelected.
                int idx = getAdapterPosition();

                /* Create a new Menu with some options - the selected grid row is sent as the item ID
                 * and we also define a group ID for each option.
               */
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperSupported) {
                    menu.add(1 /*Group ID*/, idx /*Item ID*/, 0 /*Order*/, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(3 /*Group ID*/, idx /*Item ID*/, 0 /*Order*/, R.string.photo_context_menu_share);
                }
            }

        }

        // END OF PhotoAdapter.ThumbnailViewHolder CLASS

        String[] photoFiles;
        /**
         * Thumbnails come from photo_index_files, while getPhotoPath reads full images from
         * photo_files, so both arrays must list photos in the same order.
         */
        int indexArrayResId = R.array.Gallery171826_photo_index_files;

        /**
         * Shared cache instance obtained from ImageCache.getInstance with the adapter's context.
         */
        private ImageCache imageCache = null;
        private final LayoutInflater inflater;
        private PhotoClickListener listener;

        Resources resources;
        private int thumbSize;

        public PhotoAdapter(Context context, int thumbSize, PhotoClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            // Read once here, so getItemCount stays fixed for the adapter's lifetime.
            photoFiles = resources.getStringArray(indexArrayResId);
            this.thumbSize = thumbSize;
            this.listener = listener;
        }

        @Override
        final public int getItemCount() {
            return photoFiles.length;
        }

        @Override
        final public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailViewHolder viewHolder = (ThumbnailViewHolder) holder;

            if ((viewHolder == null) || (viewHolder.thumbnail == null)) {
                return;
            }

            // Thumbnails live in the same asset folder as the full images that getPhotoPath uses.
            String thumbPath = "Gallery171826/gallery_833978_711648_171826/" + photoFiles[position];

            ImageLoadTask imageTask = new ImageLoadTask(viewHolder.thumbnail, thumbPath);

            // The tag records which path this recycled view now expects; it is cleared once a
            // drawable is set straight away.
            viewHolder.thumbnail.setTag(thumbPath);
            // The cache receives both the path and a load task bound to this ImageView; a non-null
            // result can be shown at once.
            BitmapDrawable bmp = imageCache.load(thumbPath, imageTask);

            if (bmp != null) {
                viewHolder.thumbnail.setImageDrawable(bmp);
                viewHolder.thumbnail.setTag(null);
            }
        }

        @Override
        final public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without attaching to parent, since the RecyclerView attaches the view
            // itself.
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailViewHolder(view, thumbSize, listener);
        }
    }

}
