/*
 * Shows a grid or list of thumbnails from bundled asset photos and lets the user open one, share
 * it or set it as wallpaper. onCreate sizes square cells from the display, builds the RecyclerView
 * and its ThumbnailAdapter, and registers a receiver for wallpaper-changed broadcasts. A tap on a
 * cell goes through PhotoClickListener to onPhotoClick, which opens a detail screen at that
 * position. A long press builds a context menu whose item id is the adapter position.
 * onContextItemSelected then either shares the asset or runs the storage-permission check before
 * setAsWallpaper. setAsWallpaper either streams the asset to WallpaperManager or exports a copy to
 * the Pictures folder and offers it to an "attach data" chooser, and the wallpaperPending flag
 * links these writes to the success toast.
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

public class Gallery171388 extends AndromoActivity implements PhotoClickListener {

    /**
     * Holds -1 until onCreate resolves it through ActivityIdResolver.
     */
    int galleryId = -1;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    ThumbnailAdapter adapter;
    private int lastPosition = -1;
    /**
     * Set just before a direct WallpaperManager write and cleared on I/O failure or when
     * WallpaperSetReceiver reports the change, so the success toast only follows this activity's
     * own writes.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Both are computed in onCreate from the display size and stay 0 if the layout has no recycler
     * view.
     */
    private int cellSize = 0;
    private int columnCount = 0;
    /**
     * Selects the layout manager in onCreate: 1 gives a grid with spacing, 0 or any other value
     * gives a vertical list.
     */
    private int layoutStyle = 1;

    /**
     * Static, so the nested static holder class can read these when deciding which context-menu
     * entries to offer.
     */
    private static boolean wallpaperEnabled = !DeviceCapabilities.isRestricted();
    private static boolean shareEnabled = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        IntentFilter wallpaperChangedFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperChangedFilter);
        
        if(galleryId == -1)
        	galleryId = ActivityIdResolver.resolve(this);

        setToolbarTitle(R.string.Gallery171388_activity_title);
        recyclerView = findViewById(R.id.recycler);
        if(recyclerView != null) {
        	WindowManager win = ((WindowManager)getSystemService(Context.WINDOW_SERVICE));
            Display display = win.getDefaultDisplay();
        	
        	// The cell edge starts as a third of the shorter side, and the column count is rounded
        	// up so cells cover the full width. For example, 1080x1920 gives minDim 360, 3 columns
        	// and 360 px cells. 1920x1080 gives minDim 360 and 1920/360 = 5.33, which rounds up to
        	// 6 columns of 1920/6 = 320 px.
        	final int minDim = Math.min(display.getWidth()/3, display.getHeight()/3);
            columnCount = display.getWidth()/minDim;
            if(columnCount < (double)display.getWidth()/minDim) columnCount++;
            
            cellSize = display.getWidth()/columnCount;
        	
            recyclerView.setHasFixedSize(true);

            switch(layoutStyle) {
            case 0:
                layoutManager = new LinearLayoutManager(this);
            	break;
            case 1:
            	layoutManager = new GridLayoutManager(this, columnCount);
            	break;
            default:
            	layoutManager = new LinearLayoutManager(this);
            }
        
            recyclerView.setLayoutManager(layoutManager);
        	
            // The activity is passed as the click listener, so taps come back to onPhotoClick.
            adapter = new ThumbnailAdapter(this, cellSize, this);
            if(layoutStyle == 1) {
                recyclerView.addItemDecoration(
                        new GridSpacingDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(adapter);
            
        }
        
        AdHelper.loadBannerAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public final void onPhotoClick(int position) {
    	try {
    		Class<?> cls = Class.forName("com.brirofen.animwallpaperml.Gallery171388_Content");
			final Intent intent = new Intent(this, cls);
	    	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        intent.putExtra("index_position", position);
	        Navigator.open(this, intent);
		} catch (ClassNotFoundException e) {
		}
    }

    /**
     * Binds one cell per entry of the photo index string array, each sized cellSize square, and
     * loads images through the shared ImageCache.
     */
    public static final class ThumbnailAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private ImageCache imageLoader = null;
        private int cellSize;
        int photoArrayId = R.array.Gallery171388_photo_index_files;
        Resources resources;
        String[] photoFiles;
        private PhotoClickListener clickListener;
        
        public ThumbnailAdapter(Context context, int cellSize, PhotoClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            
            imageLoader = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayId);
            this.cellSize = cellSize;
            this.clickListener = clickListener;
        }


        @Override
        public final int getItemCount() {
            // The count is fixed at construction, because the array is read once in the
            // constructor.
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
            // The tag records the asset path the view is waiting for. If the cache returns a
            // drawable at once, it is shown and the tag cleared. Otherwise the tag stays set and
            // the image is left to loadTask.
            final ThumbnailViewHolder holder = (ThumbnailViewHolder)baseHolder;
            if(holder != null) {
            	if(holder.thumbnail != null) {
                    String assetFile = "Gallery171388/gallery_833978_711648_171388/" + photoFiles[position];
            		ImageLoadTask loadTask = new ImageLoadTask(holder.thumbnail, assetFile);
                    holder.thumbnail.setTag(assetFile);
                    
            		/** Load Image from ImageCache manager. */
                    BitmapDrawable drawable = imageLoader.load(assetFile, loadTask);
                    if(drawable != null) {
                    	holder.thumbnail.setImageDrawable(drawable);
                    	holder.thumbnail.setTag(null);
                    }
            	}
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        	View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.index_grid_entry, parent, false);
            // Every holder gets the same cell size and click listener that the adapter was built
            // with.
            return new ThumbnailViewHolder(view, cellSize, clickListener);
        }

        /**
         * Forwards taps as adapter positions to the listener and builds the wallpaper/share
         * context menu.
         */
        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, 
            View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener clickListener = null;


            public ThumbnailViewHolder(View view, int cellSize, PhotoClickListener clickListener) {
                super(view);
                this.clickListener = clickListener;
                view.setOnClickListener(this);
                // With both features off, no context-menu listener is attached, so a long press
                // shows no menu.
                if(wallpaperEnabled || shareEnabled) view.setOnCreateContextMenuListener(this);

                thumbnail = view.findViewById(R.id.thumbnail);
                if(thumbnail != null) {
                    // Sizes the thumbnail as a cellSize square, and uses LinearLayout params for
                    // the entry layout's container.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cellSize, cellSize);
                	thumbnail.setLayoutParams(params);
                }
            }

            @Override
            public final void onClick(View v) {
                if(clickListener != null) {
                	// Uses the holder's current adapter position rather than a value cached at
                	// bind time.
                	clickListener.onPhotoClick(getAdapterPosition());
                }
            }

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				// the item id carries the adapter position for onContextItemSelected
				int itemIndex = getAdapterPosition();
			    menu.setHeaderTitle(R.string.photo_context_menu_title);
			    // Group 1 marks the wallpaper entry and group 3 the share entry.
			    // onContextItemSelected switches on these group ids.
			    if(wallpaperEnabled) menu.add(1, itemIndex, 0, R.string.photo_context_menu_wallpaper);
			    if(shareEnabled) menu.add(3, itemIndex, 0, R.string.photo_context_menu_share);
			}
        }
    }


	/**
	 * Both are kept in fields so onRequestPermissionsResult can resume the wallpaper action after
	 * the permission dialog returns.
	 */
	private int selectedPosition;
	int requestCode;

	@Override
	public boolean onContextItemSelected(MenuItem item) {
	
	  // The item id is the adapter position set in onCreateContextMenu. An id of -1 is handed to
	  // the superclass.
	  int itemIndex = item.getItemId();
	  if(itemIndex == -1) {
	      return super.onContextItemSelected(item);
	  }
	  
	  switch (item.getGroupId()) {
	    case 1:
			if(wallpaperEnabled) {
				// Request code 2 is the value that onRequestPermissionsResult matches to retry
				// setAsWallpaper with selectedPosition.
				requestCode = 2;
				selectedPosition = itemIndex;
                // Without write-storage permission, the method returns after asking. The wallpaper
                // is set only later, from onRequestPermissionsResult, if the grant succeeds.
                if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ) {
                    if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        //explain the permission
                        String message = getString(R.string.file_save_permission_request);
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the OK button triggers the permission request. Cancel just
                                // closes the dialog and nothing more happens.
                                switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    ActivityCompat.requestPermissions(Gallery171388.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            requestCode);
                                    break;
                                }
                            }
                        };
                        new android.support.v7.app.AlertDialog.Builder(this)
                                .setMessage(message)
                                .setPositiveButton(android.R.string.ok, listener)
                                .setNegativeButton(android.R.string.cancel, listener)
                                .create()
                                .show();
                    } else {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                requestCode);
                    }
                    // Consumes the menu event while the permission request is pending.
                    return true;
                }
				setAsWallpaper(selectedPosition);
			}
	      break;
	    case 2:
		  break;
	    case 3:
	    	if(shareEnabled) {
                // The share intent is null when the asset entry is empty. The event is still
                // consumed through the final return.
                Intent shareIntent = shareEnabled?createShareIntent(itemIndex):null;
	    		if(shareIntent != null) {
	    			startActivity(shareIntent);
	    			return true;
	    		}
	    	}
	    break;
	    default:
	      return super.onContextItemSelected(item);
	  }
	  
	  return true;
	}
	
    private void setAsWallpaper(int position) {
    	if(wallpaperEnabled) {
            // Before Gingerbread, unless WallpaperHelper prefers the chooser, the asset is
            // streamed straight into WallpaperManager. Success is then reported by the
            // wallpaper-changed receiver.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser()) {
        		String assetFile = getAssetPath(position);
            	if(!"".equals(assetFile)) {
        			try {
            			wallpaperPending = true;
        	            InputStream in = this.getResources().getAssets().open(assetFile);
        	            try {
        	                WallpaperManager.getInstance(this).setStream(in);
        	            } finally {
        	                // The stream is closed whether or not setStream succeeds, and a
        	                // failure clears wallpaperPending so no success toast follows.
        	                in.close();
        	            }
        	            
        	            getActivityTitleForAnalytics();
        			} catch (IOException e) {
            			wallpaperPending = false;
        	            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        			}
            	}
            }
            else if(wallpaperEnabled) 
            {
        		String assetFile = getAssetPath(position);
            	if(!"".equals(assetFile)) {
    	            Uri uri = exportPhotoToGallery(position, wallpaperEnabled);
    	            File file = new File(uri.getPath());
    	            String filePath = file.getAbsolutePath();
    	    		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
    	    				new String[] { MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
    	    				new String[] { filePath }, null);
    	    		
    	    		Uri mediaContentUri = null;
    	    		// Reuses the existing MediaStore row matched by DATA path. If there is none
    	    		// but the file exists, a new row is inserted with that path.
    	    		if(cursor != null && cursor.moveToFirst()) {
    		    		  int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
    		    		   mediaContentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
    		    		} else if (file.exists()) {
    		    			  ContentValues values = new ContentValues();
    		    		      values.put(MediaStore.Images.Media.DATA, filePath);
    		    		      mediaContentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    		    		}
    	    		if(cursor != null) {
    	    			cursor.close();
    	    		}
    	    		
    	    		if(mediaContentUri != null) {
						// ATTACH_DATA with an image type asks other apps to use the image, for
						// example as wallpaper. Read and write grants let the chosen app open the
						// content URI.
						Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
			            intent.setDataAndType(mediaContentUri, "image/*");
			            intent.putExtra("mimeType", "image/*");
			            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			    		Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
			    		chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    		
			    		getActivityTitleForAnalytics();
			    		try {
			            	// If no app handles the chooser, the system wallpaper picker is tried
			            	// next. When that is not available, the asset is streamed to
			            	// WallpaperManager directly, as on the pre-Gingerbread path.
			            	startActivity(chooserIntent);
			            } catch(ActivityNotFoundException ex) {
					    	// start wallpaperPicker
			            	if(WallpaperHelper.isWallpaperPickerAvailable()) {
			            		WallpaperHelper.openWallpaperPicker(this);
			            	}
			            	else // fall back to setting the wallpaper directly
			            	{
			            		try {
					            	if(!"".equals(assetFile)) {
					        			try {
					            			wallpaperPending = true;
					        	            InputStream in = this.getResources().getAssets().open(assetFile);

					        	            try {
					        	                WallpaperManager.getInstance(this).setStream(in);
					        	            } finally {
					        	                in.close();
					        	            }
					        	            
					        	            getActivityTitleForAnalytics();
					        			} catch (IOException e) {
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
    	}

    }


    /**
     * An out-of-range position throws ArrayIndexOutOfBoundsException. An empty entry is returned
     * without the directory prefix.
     */
    private String getAssetPath(int position) {
    	String assetFile = "";
    	// Reads the photo_files array, which is a different resource from the photo_index_files
    	// array that the adapter uses for thumbnails. Positions from the menu index into this one.
    	String[] photos = getResources().getStringArray(R.array.Gallery171388_photo_files);
    	assetFile = photos[position];
		if(!"".equals(assetFile)) {
			assetFile = "Gallery171388/gallery_833978_711648_171388/" + assetFile;
		}
		return assetFile;
    }

    private Intent createShareIntent(int position) {
    	// Returns a chooser around an image/jpeg SEND intent whose stream is a content URI under
    	// the app's FileAssetProvider authority, followed by the asset path. It returns null for
    	// an empty entry.
    	Intent intent = new Intent(Intent.ACTION_SEND);
    	intent.setType("image/jpeg");
    	String assetFile = getAssetPath(position);
    	if(!"".equals(assetFile)) {
        	intent.putExtra(Intent.EXTRA_STREAM, 
        			Uri.parse("content://com.brirofen.animwallpaperml.provider.FileAssetProvider/" + assetFile));
        	intent = Intent.createChooser(intent, getString(R.string.share_using));
    	} else {
    		intent = null;
    	}
    	
    	return intent;
    }

    private Uri exportPhotoToGallery(int position, boolean setAsWallpaper) {
        String mediaFilename = getAssetPath(position);
    	File exportFile = null;
    	Uri mediaContentUri = null;
    	if(!"".equals(mediaFilename)) {
    		Uri uri = Uri.parse(mediaFilename);
	        if(uri != null) {
	        	String lastSegment = uri.getLastPathSegment();
	        	// The extension is taken from the last dot of the asset name. For example, "a.png"
	        	// gives ".png".
	        	String extension = lastSegment.substring(lastSegment.lastIndexOf("."));
	        	if(!setAsWallpaper) {
		        	if(lastSegment != null && !"".equals(lastSegment)) {
	            		extension = lastSegment.substring(lastSegment.lastIndexOf("."));
		        	} else {
	    	    		extension = ".jpg";
		        		lastSegment = "image";
		        	}
	        	} else {
		        	// For wallpaper exports the base name is always "wallpaper", so repeated
		        	// exports become wallpaper.png, wallpaper1.png and so on.
		        	if(lastSegment != null && !"".equals(lastSegment)) {
	            		extension = lastSegment.substring(lastSegment.lastIndexOf("."));
	        			lastSegment = "wallpaper";
		        	} else {
	    	    		extension = ".jpg";
		        		lastSegment = "wallpaper";
		        	}
	        	}
	        	
		        File targetPath = null;
		        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
		        	targetPath = new File(Environment.getExternalStoragePublicDirectory(
		        		Environment.DIRECTORY_PICTURES), File.separator + "Wallpaper ML Anime");
		        } else {
		        	targetPath = new File(Environment.getExternalStorageDirectory() 
		        			+ File.separator + "Pictures" + File.separator + "Wallpaper ML Anime");
		    	}
		        
		        // Creates the folder chain on first export.
		        if(!targetPath.exists()) {
		        	targetPath.mkdirs();
		        }
		        String filePath = targetPath.getAbsolutePath();
		        if(filePath != null) {
		        	filePath = uniqueFileUri(filePath, lastSegment, extension);
		        }

		        if(filePath != null) {
		        	mediaContentUri = Uri.parse(filePath);
		        	if(mediaContentUri != null) {
		        		exportFile = new File(mediaContentUri.getPath());
		        	}
		        }
				
				if(exportFile != null) {
		        	try {
						// openFd gives a descriptor into the packaged assets. The broadcast then
						// asks the media scanner to index the new file.
						copyStream(this.getResources().getAssets().openFd(mediaFilename), exportFile);
			            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mediaContentUri));
					} catch (IOException e) {
						e.printStackTrace();
						// Removes the partial copy on failure. The URI is still returned, so
						// callers may get a path whose file no longer exists.
						exportFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
    		}
    	}

    	return mediaContentUri;
    }

    private static String uniqueFileUri(String filePath, String filename, String extension) {
        // Tries name+extension first, then name1, name2 and so on until no file matches. For
        // example, if "wallpaper.jpg" exists, the result ends in "wallpaper1.jpg". A zero count
        // leaves the number out of the name.
        int fileNumber = 0;
        File file = new File(filePath, filename + extension);

        while (file.exists()) {
            fileNumber++;
            file = new File(filePath, filename + fileNumber + extension);
        }
        return Uri.parse("file://" + filePath + File.separator + filename + (fileNumber > 0 ? fileNumber : "") + extension).toString();
    }

	private final class WallpaperSetReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {
			// Toasts only when this activity began a direct wallpaper write, so wallpaper changes
			// from elsewhere are ignored.
			if(wallpaperPending) {
			    Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
			    wallpaperPending = false;
			}
		}
	}


	@Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. Without it the receiver would leak past the
        // activity.
        unregisterReceiver(wallpaperReceiver);
    }
	
	private static void copyStream(AssetFileDescriptor in, File to) throws IOException {
		 
			// Copies in 8 KB chunks until read returns -1. The input is closed before the output,
			// and any IOException is printed and rethrown to the caller.
			final int BUFFER = 8192;
			byte data[] = new byte[BUFFER];
			InputStream input = null;
			OutputStream output = null;

			try {
				input = new BufferedInputStream(in.createInputStream());
				output = new BufferedOutputStream(new FileOutputStream(to));

				int count = 0;
				while((count = input.read(data)) != -1) {
					output.write(data, 0, count);
				}
				
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			} finally {
				try {
					if(input != null) {
						input.close();
					}
					
					if(output != null) {
						// Closing the buffered output flushes its last chunk to the file.
						output.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
					throw e;
				}
			}
		
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	    switch (requestCode) {
	    // Code 2 comes from the wallpaper menu path. A grant retries setAsWallpaper with the
	    // position stored before the request, and a denial does nothing.
	    case 2:
	        // If the request is cancelled, the result arrays are empty.
	        if (grantResults.length > 0
	            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	        	setAsWallpaper(selectedPosition);
	        }
	        break;
	    default:
	    	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	    	break;
	    }
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		// The result is also fetched inside setAsWallpaper after each wallpaper attempt.
		return getString(R.string.Gallery171388_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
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
	protected boolean isParentReachable() {
		// The shared static helper decides whether the parent screen can be reached, using the
		// "material" key.
		return navHelper.isParentReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray() {
		// The class names of parent screens come from a string-array resource.
		return getResources().getStringArray(R.array.activity_000_classes);
	}


	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		// Reloads the banner into the same container used in onCreate when the base class signals
		// a delayed ad load.
		AdHelper.loadBannerAd(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	protected void onPause() {
		super.onPause();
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

	/**
	 * A single static instance, shared by all instances of this activity.
	 */
	private static AndromoActivity.NavigationHelper navHelper = new AndromoActivity.NavigationHelper();
}
