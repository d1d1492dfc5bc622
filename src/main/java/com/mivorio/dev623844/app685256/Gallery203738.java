/*
 * Displays the app's asset photos as a grid of square thumbnails. A tap opens a detail activity,
 * and a long-press menu lets the user share a photo or set it as wallpaper. onCreate sizes the
 * columns from the display and wires PhotoAdapter, whose holders report taps to onItemClick and
 * build menus that onContextItemSelected decodes by group id and position. Setting a wallpaper
 * needs the external storage write permission, so the chosen position waits in pendingPosition
 * until onRequestPermissionsResult resumes it. A direct wallpaper set raises wallpaperSetPending,
 * and the registered WallpaperReceiver turns that flag into a success toast.
 */
package com.mivorio.dev623844.app685256;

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
import android.content.res.AssetManager;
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
 * Shows the photos of the gallery as a grid of thumbnails.
 */
public class Gallery203738 extends MivorioActivity implements
        ItemClickListener {
    /**
     * Static because the static nested ThumbnailHolder reads it; it controls both the share menu
     * entry and the group 3 handler.
     */
    private static boolean shareEnabled = true;
    /**
     * Evaluated once when the class loads; it gates the wallpaper menu entry, the group 1 handler
     * and applyWallpaper.
     */
    private static boolean wallpaperEnabled = !DeviceCheck.isWallpaperUnsupported();
    /**
     * Shared by every instance of this activity; shouldShowAds asks it with the key "none".
     */
    private static AdsGate adsGate = new AdsGate();

    /**
     * Chosen in onCreate according to layoutType.
     */
    protected RecyclerView.LayoutManager layoutManager;

    protected RecyclerView recyclerView;
    PhotoAdapter adapter;
    /**
     * -1 means not yet resolved, so onCreate asks MenuActionHandler only the first time.
     */
    int themeId = -1;
    private int lastIndex = -1;
    /**
     * Raised just before a direct WallpaperManager.setStream and cleared on failure or by
     * WallpaperReceiver after its toast. The chooser path never raises it, so that path shows no
     * success toast.
     */
    private boolean wallpaperSetPending = false;

    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Side length in pixels of each square thumbnail, computed in onCreate and handed to
     * PhotoAdapter.
     */
    private int columnWidth = 0;
    private int columnCount = 0;

    /**
     * 1 selects a grid with spacing decoration; any other value selects a vertical list.
     */
    private int layoutType = 1;
    /**
     * Set to 2 before a permission request; the rationale dialog reads it when clicked, and
     * onRequestPermissionsResult matches on case 2.
     */
    int requestCode;
    /**
     * Adapter position of the photo waiting to become wallpaper, kept across the asynchronous
     * permission request.
     */
    private int pendingPosition;

    /**
     * Copies a wallpaper image file from the application assets to a new location
     * in the device's Gallery
     *
     * @param index the wallpaper index within the application
     * @param isWallpaper names the copy as a wallpaper
     * @return a uri to the newly copied file
     */
    private Uri copyAssetToGallery(int index, boolean isWallpaper) {
        Uri copyUri = null;
        File copyFile = null;
        String assetWithPath, baseName, assetFile, assetExtension, targetFolder, targetUri;
        // An empty entry in the photo array yields an empty path; parsedUri then stays null and
        // the method returns null without touching storage.
        assetWithPath = getPhotoPath(index);
        Uri parsedUri = null;

        if (assetWithPath != "") {
            parsedUri = Uri.parse(assetWithPath);
        }

        if (parsedUri != null) {
            assetFile = parsedUri.getLastPathSegment();
            // The extension keeps its dot, e.g. "sea.png" gives ".png".
            assetExtension = assetFile.substring(assetFile.lastIndexOf("."));

            // Wallpaper copies use the base name "wallpaper"; other copies use the whole asset
            // file name as the base name.
            if (isWallpaper) {
                baseName = "wallpaper";
                if (assetFile == null || "".equals(assetFile)) {
                    assetExtension = ".jpg";
                } else {
                    assetExtension = assetFile.substring(assetFile.lastIndexOf("."));
                }
            } else {
                baseName = assetFile;
                if (assetFile == null || "".equals(assetFile)) {
                    baseName = "image";
                    assetExtension = ".jpg";
                }
            }

            File fileDir;
            // API 8 and above ask for the public Pictures directory, while older devices build the
            // same path under the external storage root; both add the same subfolder.
            if (Build.VERSION.SDK_INT >= 8) {
                fileDir = new File(Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Blue Wallpaper");
            } else {
                fileDir = new File(Environment.getExternalStorageDirectory()
                        + File.separator + "Pictures" + File.separator + "Blue Wallpaper");
            }

            // Creates the whole folder chain if absent so the output file has a parent directory.
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }

            targetFolder = fileDir.getAbsolutePath();

            targetUri = null;
            if (targetFolder != null) {
                // Picks a file name that does not yet exist in the folder, so earlier copies are
                // never overwritten.
                targetUri = buildUniqueFileUri(targetFolder, baseName, assetExtension);
            }

            // The returned uri is set before the copy runs and is kept even if the copy fails; a
            // partial file is then deleted. Callers check that the file exists before using it.
            if (targetUri != null) {
                copyUri = Uri.parse(targetUri);
                if (copyUri != null) {
                    copyFile = new File(copyUri.getPath());
                }

                if (copyFile != null) {
                    try {
                        // openFd throws an IOException for assets that cannot be opened as a
                        // descriptor, such as compressed ones; that lands in the catch below.
                        copyAssetStream(getResources().getAssets().openFd(assetWithPath), copyFile);
                        // Asks the media scanner to index the new file so it shows in gallery
                        // apps; applyWallpaper later looks the file up in MediaStore.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, copyUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        copyFile.delete();
                    }
                }
            }
        }
        return copyUri;
    }

    private static String buildUniqueFileUri(String targetFolder,
                                             String baseName, String ext) {
        String newUri;
        File newFile;
        File copyFile;

        newUri = baseName + ext;
        copyFile = new File(targetFolder, newUri);

        int i = 0;
        while (copyFile.exists()) {
            newUri = baseName + ++i + ext;
            copyFile = new File(targetFolder, newUri);
        }

        // Rebuilt only to read its name back for the uri string.
        newFile = new File(targetFolder, newUri);
        newUri = "file://" + targetFolder + File.separator
                + newFile.getName();

        return newUri;
    }

    /**
     * Copies the data from an {@link AssetFileDescriptor} to a {@link File}
     *
     * @param assetFd  The descriptor of the asset to be copied
     * @param copyFile The file to copy the data into
     * @throws IOException In the event of a read or write error
     */
    private static void copyAssetStream(AssetFileDescriptor assetFd,
                                        File copyFile)
            throws IOException {

        InputStream copyIn = null;
        OutputStream copyOut = null;

        try {
            // Copies in 8 KiB chunks.
            int bufferSize = 8 * 1024;
            byte[] buffer = new byte[bufferSize];

            copyIn = new BufferedInputStream(assetFd.createInputStream());
            copyOut = new BufferedOutputStream(new FileOutputStream(copyFile));

            // read returns -1 at end of stream; only len bytes are written because the last chunk
            // is usually partial.
            for (int len; (len = copyIn.read(buffer)) != -1; ) {
                copyOut.write(buffer, 0, len);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            // Rethrown so copyAssetToGallery can delete the partial file.
            throw ex;
        } finally {
            // Closing copyOut flushes the buffered stream's last bytes, so the file is complete
            // only after this close.
            try {
                if (copyIn != null) {
                    copyIn.close();
                }

                if (copyOut != null) {
                    copyOut.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * Returns the asset path of the photo at an index
     *
     * @param index the index
     * @return the asset path, or an empty string
     */
    private String getPhotoPath(int index) {
        String photoPath = "";
        String[] assetList;
        // Reads the array on every call; index must lie inside the array or the lookup throws.
        assetList = getResources().getStringArray(R.array.Gallery203738_photo_files);
        if (assetList[index] != "") {
            // Prefixes the asset folder, so entry "a.jpg" becomes "<folder>/a.jpg", a path
            // AssetManager can open.
            photoPath = "Gallery203738/gallery_685256_623844_203738/" + assetList[index];
        }
        return photoPath;
    }

    /**
     * Sets the photo at the given position as wallpaper, directly on older devices
     * or through a "set as" chooser otherwise.
     *
     * @param index the position of the photo to use as a wallpaper
     */
    private void applyWallpaper(int index) {
        if (wallpaperEnabled) {
            Intent chooserIntent;
            String uriPath = "";
            Uri copyUri = null;

            // On API below 9, and when WallpaperHelper reports no default wallpaper active, the
            // asset is streamed straight into WallpaperManager. Success returns; an IOException
            // shows a toast and ends the method, since the chooser branch is an else-if.
            if (Build.VERSION.SDK_INT < 9 && !WallpaperHelper.isDefaultWallpaperActive()) {
                uriPath = getPhotoPath(index);
                if (uriPath != "") {
                    try {
                        // Raised before setStream so the WALLPAPER_CHANGED broadcast that
                        // setStream causes finds the flag already true.
                        wallpaperSetPending = true;
                        AssetManager assets = getResources().getAssets();
                        // try-with-resources closes the asset stream even when setStream throws.
                        try (InputStream wallpaperStream = assets.open(uriPath)) {
                            WallpaperManager.getInstance(this).setStream(wallpaperStream);
                        }
                        return;
                    } catch (IOException ioex) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            } else if (wallpaperEnabled) {
                uriPath = getPhotoPath(index);
                if (uriPath != "") {
                    // wallpaperEnabled is true here, so the copy is named "wallpaper" plus the
                    // extension.
                    copyUri = copyAssetToGallery(index, wallpaperEnabled);
                    File copyFile = new File(copyUri.getPath());
                    String absolutePath = copyFile.getAbsolutePath();

                    // Looks up the MediaStore row whose DATA column equals the copy's absolute
                    // path, to get a content uri that other apps can open.
                    Cursor cursor = getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[] { MediaStore.Images.Media._ID },
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[] { absolutePath }, null);

                    // An indexed row gives a content uri from its _ID, e.g. id 42 gives
                    // .../media/42. The scanner runs asynchronously, so an existing but unindexed
                    // file gets a row inserted instead. A missing file leaves null, which skips
                    // the chooser.
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        copyUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (copyFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, absolutePath);
                        copyUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } else {
                        copyUri = null;
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    if (copyUri != null) {
                        // ATTACH_DATA with an image type lists apps that can use the image, e.g.
                        // as wallpaper; the grant flags let the chosen app open the content uri.
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(copyUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // NEW_TASK lets the chooser start as its own task.
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


                        try {
                            startActivity(chooserIntent);
                        } catch (ActivityNotFoundException ex) {
                            // With no activity to handle the chooser, WallpaperHelper's fallback
                            // is shown if it has one; otherwise the asset is set directly, as on
                            // older devices.
                            if (WallpaperHelper.hasFallback()) {
                                WallpaperHelper.showFallback(this);
                            } else {
                                try {
                                    if (uriPath != "") {
                                        try {
                                            wallpaperSetPending = true;
                                            AssetManager assets = getResources().getAssets();
                                            try (InputStream wallpaperStream = assets.open(uriPath)) {
                                                WallpaperManager.getInstance(this).setStream(wallpaperStream);
                                            }
                                            return;
                                        } catch (IOException ioex) {
                                            wallpaperSetPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException nullException) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts the gallery content activity at the selected position.
     *
     * @param currentPosition the position of the selected photo
     */
    @Override
    public final void onItemClick(int currentPosition) {
        try {
            // Loads the detail activity by class name; if it cannot be found, the tap does
            // nothing. CLEAR_TOP reuses an instance already on the back stack, and
            // "index_position" carries the tapped position.
            Intent details = new Intent(this, Class.forName("com.mivorio.dev623844.app685256.Gallery203738_Content"));
            details.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            details.putExtra("index_position", currentPosition);
            ActivityLauncher.start(this, details);
        } catch (ClassNotFoundException cnfex) {
        }

    }

    @Override
    protected final boolean isRootActivity() {
        // Reports to the base activity that this screen is not a root screen.
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        // Supplies the base activity's list of activity classes from resources.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery203738_activity_title);
    }

    @Override
    protected final boolean shouldShowAds() {
        // Decided by the shared adsGate using the key "none".
        return adsGate.isEnabled(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void refreshAds() {
        super.refreshAds();
        // Reloads ads into this layout's ad container after the base class refresh.
        AdManager.loadAds(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Handles clicks on context menu items, including share and wallpaper
     *
     * @param item the selected menu item
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        boolean handled = true;
        Intent intent = null;
        // The item id is the adapter position set in onCreateContextMenu; -1 goes to the
        // superclass.
        if (itemId != -1) {
            // Group ids match ThumbnailHolder's menu: 1 is wallpaper and 3 is share. Group 2 is
            // consumed with no action, and other groups go to the superclass.
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        requestCode = 2;
                        pendingPosition = itemId;
                        // Without the permission, the system decides between showing a rationale
                        // dialog first and requesting directly. Either way the result arrives in
                        // onRequestPermissionsResult under code 2.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                // Reads the requestCode field at click time, which
                                                // is 2 as set above.
                                                ActivityCompat.requestPermissions(Gallery203738.this, new String[] {
                                                                Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                                        requestCode);
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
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
                                ActivityCompat.requestPermissions(this, new String[] {
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                }, requestCode);
                            }
                        } else {
                            // The permission is already granted, so the wallpaper is applied at
                            // once.
                            applyWallpaper(pendingPosition);
                        }
                    }
                    break;

                case 2:
                    break;

                case 3:
                    if (shareEnabled) {
                        intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");
                        // The photo array is indexed by the menu item id, which is the adapter
                        // position.
                        String uriPath = getPhotoPath(itemId);
                        if (uriPath != "") {
                            // The shared stream is a content uri under the app's asset provider
                            // authority followed by the asset path. An empty path leaves no
                            // intent, so nothing starts.
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623844.app685256.provider.FileAssetProvider/" + uriPath));
                            intent = Intent.createChooser(intent, getString(R.string.share_using));
                        } else {
                            intent = null;
                        }
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    break;

                default:
                    handled = super.onContextItemSelected(item);
                    break;
            }
        } else {
            handled = super.onContextItemSelected(item);
        }

        return handled;
    }

    /**
     * Sets up the photo grid and registers the wallpaper change receiver.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before the grid is built; onDestroy must unregister it.
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        if (themeId == -1) {
            themeId = MenuActionHandler.getThemeId(this);
        }

        initToolbar();

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            // Example: a 1280x720 display gives min(426,240)=240, then 1280/240=5. Because 5 <
            // 5.33 the count rounds up to 6, and the width becomes 1280/6=213. On 1080x1920 the
            // width stays 360 across 3 columns, so columns always fill the width.
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / columnWidth;
            if (columnCount < (double)display.getWidth() / columnWidth) {
                columnCount++;
            }

            columnWidth = display.getWidth() / columnCount;

            // Adapter changes do not resize the RecyclerView itself.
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

            // columnWidth is passed so each holder can make its thumbnail square.
            adapter = new PhotoAdapter(this, columnWidth, this);

            if (layoutType == 1) {
                // Spacing is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }

        AdManager.loadAds(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    /**
     * Creates the options menu.
     *
     * @param menu the menu to add items to
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Unregisters the wallpaper change receiver when the activity is destroyed
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 2 is the wallpaper request, resumed with pendingPosition. An empty grantResults, as
        // on a cancelled request, counts as denied and does nothing.
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(pendingPosition);
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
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

    /**
     * Listens for the wallpaper changed event and shows a toast once a pending
     * wallpaper change has been applied.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // The toast fires only for a direct set from this activity; wallpaper changes from
            // elsewhere and from the chooser path show nothing. Clearing the flag limits it to one
            // toast per set.
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    /**
     * Lists the thumbnails named in the photo index array. Its positions are later used to index
     * the photo file array in getPhotoPath, so both arrays must line up entry by entry.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        /**
         * Shared cache obtained from ThumbnailCache for the given context.
         */
        private ThumbnailCache thumbnailCache = null;
        private int columnWidth;
        private ItemClickListener clickListener;

        String[] photoFiles;
        int photoIndexFilesId = R.array.Gallery203738_photo_index_files;
        Resources resources;

        /**
         * The constructor of the small thumbnail adapter.
         * Initializes the cache, the image sizes, and the
         * item selection listener.
         *
         * @param context the context used to load the image
         */
        public PhotoAdapter(Context context, int columnWidth, ItemClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            thumbnailCache = ThumbnailCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoIndexFilesId);
            this.columnWidth = columnWidth;
            this.clickListener = clickListener;
        }

        /**
         * Gets the number of photos in the gallery.
         */
        @Override
        public final int getItemCount() {
            // The item count equals the length of the photo index array.
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            String uri;
            ThumbnailHolder thumbnailHolder;
            ThumbnailLoadTask task = null;

            thumbnailHolder = (ThumbnailHolder) holder;

            if (thumbnailHolder != null) {
                if (thumbnailHolder.thumbnail != null) {
                    // The thumbnail view is tagged with its uri before the cache is asked. A
                    // drawable returned at once is shown and the tag is cleared; otherwise the tag
                    // keeps the uri while the load passed to the cache is pending.
                    uri = "Gallery203738/gallery_685256_623844_203738/" + photoFiles[position];
                    task = new ThumbnailLoadTask(thumbnailHolder.thumbnail, uri);
                    thumbnailHolder.thumbnail.setTag(uri);
                    BitmapDrawable drawable = thumbnailCache.getDrawable(uri, task);
                    if (drawable != null) {
                        thumbnailHolder.thumbnail.setImageDrawable(drawable);
                        thumbnailHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.index_grid_entry, parent, false);
            // Each holder gets the column width for square sizing and the listener for taps.
            return new ThumbnailHolder(view, columnWidth, clickListener);
        }

        /**
         * Holds a small thumbnail and handles clicks and the context menu for it.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            private ItemClickListener listener;
            ImageView thumbnail = null;

            public ThumbnailHolder(View view, int columnWidth, ItemClickListener listener) {
                super(view);
                this.listener = listener;
                view.setOnClickListener(this);
                // The long-press menu is attached only when it would hold at least one entry.
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces a square thumbnail of columnWidth pixels on each side.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, columnWidth));
                }
            }

            @Override
            public final void onClick(View view) {
                int pos;

                if (listener != null) {
                    // getAdapterPosition can be -1 during layout changes, and it is passed on
                    // unchanged.
                    pos = getAdapterPosition();
                    listener.onItemClick(pos);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id and the group id selects the action;
                // onContextItemSelected reads both back.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
