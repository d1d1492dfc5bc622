/*
 * Shows a swipeable pager of photos bundled as assets, with captions that can be toggled, and
 * offers set-as-wallpaper and share actions from the options and context menus. The nested pager
 * adapter builds each page from three parallel string arrays (files, titles, captions) and keeps
 * weak references to the pages it has instantiated, so a caption toggle can reach every cached
 * page. The toggle lives in captionState, is saved and restored under the "CaptionState" key, and
 * is pushed to fragments when a page is selected or scrolled. Setting a wallpaper first checks the
 * external storage write permission; once it is granted, the asset is either streamed straight to
 * WallpaperManager or copied to a public pictures folder, resolved or inserted in MediaStore, and
 * offered through an ACTION_ATTACH_DATA chooser. A receiver registered in onCreate and
 * unregistered in onDestroy shows a success toast only after a direct stream set started here.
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
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery203738_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * Listens for ACTION_WALLPAPER_CHANGED but reacts only while wallpaperPending is set, which
     * happens just before a direct WallpaperManager.setStream call in setWallpaper; the chooser
     * path never sets the flag, so no toast is shown for it.
     */
    private class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Clearing the flag means a later wallpaper change from another source does not
                // repeat the success toast.
                wallpaperPending = false;
            }

        }
    }

    /**
     * Static, so every instance of this activity shares one gate; shouldShowAds asks it whether
     * ads are enabled.
     */
    static private AdsGate adsGate = new AdsGate();

    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int selectedIndex = -1;
    /**
     * When true, onCreate jumps to the page given by the "index_position" extra of the launching
     * intent.
     */
    private boolean restorePosition = true;
    /**
     * Evaluated once per instance; when false, the wallpaper entries are removed from both menus
     * and setWallpaper does nothing.
     */
    private boolean wallpaperEnabled = !DeviceCheck.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    private boolean wallpaperPending = false;
    /**
     * Starts from captionsEnabled, then onCreate overwrites it with the saved value (default true)
     * or with captionsEnabled again.
     */
    private boolean captionState = captionsEnabled;
    private CaptionHelper captionHelper = null;
    /**
     * Set to 2 before each permission request; onRequestPermissionsResult compares against the
     * literal 2, so the two values must change together.
     */
    private int permissionRequestCode;

    /**
     * Pager adapter for the photo fragments; keeps weak references to the
     * fragments it has instantiated.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Keyed by page position; the references are weak so pages the state adapter discards can
         * still be collected, and cleared entries keep their key with a null referent.
         */
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment result = null;
            Resources res = getResources();
            if (res != null) {
                // The arrays are re-read on every call; titles and captions need at least as many
                // entries as files, because position runs up to getCount() - 1, which is based on
                // files alone.
                String[] files = res.getStringArray(R.array.Gallery203738_photo_files);
                String[] titles = res.getStringArray(R.array.Gallery203738_photo_titles);
                String[] captions = res.getStringArray(R.array.Gallery203738_photo_captions);
                if (files != null && titles != null && captions != null) {
                    // The path is built with the same folder prefix as getPhotoAssetPath, e.g.
                    // file "a.jpg" becomes "Gallery203738/gallery_685256_623844_203738/a.jpg";
                    // passing captionState makes a newly built page match the current toggle.
                    result = PhotoViewerFragment.newInstance("Gallery203738/gallery_685256_623844_203738/" + files[position], titles[position], captions[position], captionState, captionHelper);
                }
            }
            // Null only when resources or one of the arrays could not be obtained.
            return result;
        }

        @Override
        public int getCount() {
            Resources res = getResources();
            // The page count is the length of the files array, so titles and captions do not limit
            // paging.
            return res.getStringArray(R.array.Gallery203738_photo_files).length;
        }

        @Override
        public Object instantiateItem(android.view.ViewGroup container, int position) {
            // The superclass hands back the fragment it already holds for this position, or builds
            // one through getItem, so updateFragmentCaptions can call this simply to look a page
            // up.
            Object result = super.instantiateItem(container, position);
            if (result != null) {
                PhotoViewerFragment f = (PhotoViewerFragment) result;
                WeakReference<Fragment> r = fragments.get(position);
                // The old reference is cleared before being replaced, so the map holds at most one
                // reference per position.
                if (r != null)
                    r.clear();
                fragments.put(position, new WeakReference<Fragment>(f));
            }
            return result;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // After a page is destroyed its reference is cleared, so the caption loop in
            // onOptionsItemSelected skips it; a rebuilt page receives the current captionState
            // through getItem.
            WeakReference<Fragment> r = fragments.get(position);
            if (r != null)
                r.clear();
        }
    }

    /**
     * Copies the asset's bytes into outFile in 8 KB chunks; on success both streams are closed and
     * nulled in the try block, and on failure the finally block closes whichever is still open,
     * with the IOException passed on to the caller.
     */
    private static void copyStream(AssetFileDescriptor sourceFile, File outFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(sourceFile.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outFile));
            // Transfer bytes from in to out
            byte[] buf = new byte[8192];
            int len;
            // read returns -1 at end of stream; a short read, e.g. 3000 bytes on the last pass,
            // writes only those len bytes.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            in.close();
            in = null;
            // Closing the buffered output stream flushes its buffer to the file; setting the
            // fields to null keeps the finally block from closing them a second time.
            out.close();
            out = null;

        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown so exportToPictures can react to a failed copy.
            throw e;
        } finally {
            try {
                if (null != in) {
                    in.close();
                }
                if (null != out) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // An exception from closing here takes the place of any exception already
                // propagating from the try block.
                throw e;
            }
        }
    }

    /**
     * Export an asset to pictures
     * 
     * @param index
     *            - index of the photo in the list
     * @param isWallpaper
     *            - flag indicating whether the image should be created as a
     *            wallpaper image
     * @return the uri of the exported photo.
     */
    private Uri exportToPictures(int index, boolean isWallpaper) {
        // Stays null when the position has no asset path, or when no output file can be derived.
        Uri result = null;
        String assetPath = getPhotoAssetPath(index);
        if (assetPath != "") {
            Uri uri = Uri.parse(assetPath);
            if (uri != null) {
                // The last segment of the asset path, e.g. "a.jpg" for
                // ".../gallery_685256_623844_203738/a.jpg".
                String uniqueName = uri.getLastPathSegment();
                // The extension keeps its dot, so "a.jpg" gives ".jpg".
                String extension = uniqueName.substring(uniqueName.lastIndexOf("."));

                // Wallpaper exports are renamed to "wallpaper" plus the original extension, so
                // repeated exports become wallpaper.jpg, wallpaper1.jpg and so on once
                // uniqueFileUri resolves name clashes.
                if (isWallpaper) {
                    if (uniqueName == null || "".equals(uniqueName)) {
                        uniqueName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = uniqueName.substring(uniqueName.lastIndexOf("."));
                        uniqueName = "wallpaper";
                    }
                } else {
                    // Ordinary exports keep their original file name and extension.
                    if (uniqueName == null || "".equals(uniqueName)) {
                        uniqueName = "image";
                        extension = ".jpg";
                    }
                }

                String outputPath = null;
                File picturesPath = null;
                // getExternalStoragePublicDirectory exists only from API 8; on older devices the
                // Pictures folder is built by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= 8) {
                    picturesPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Blue Wallpaper");
                } else {
                    picturesPath = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Blue Wallpaper");
                }
                if (!picturesPath.exists()) {
                    // If the folder cannot be created, opening the FileOutputStream in copyStream
                    // throws an IOException and the catch below handles it.
                    picturesPath.mkdirs();
                }
                outputPath = picturesPath.getAbsolutePath();

                if (outputPath != null) {
                    outputPath = uniqueFileUri(outputPath, uniqueName, extension);
                }

                Uri outputFileUri = null;
                File outputFile = null;
                if (outputPath != null) {
                    // The string is parsed back into a Uri so getPath yields the filesystem path
                    // for the File, while the Uri itself goes into the media scanner broadcast.
                    outputFileUri = Uri.parse(outputPath);
                    if (outputFileUri != null) {
                        outputFile = new File(outputFileUri.getPath());
                    }
                }

                if (outputFile != null) {
                    try {
                        AssetFileDescriptor aff = getResources().getAssets().openFd(assetPath);
                        copyStream(aff, outputFile);
                        // Asks the media scanner to index the new file; the broadcast is
                        // asynchronous, so setWallpaper's MediaStore query may not find the file
                        // yet and falls back to inserting it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputFileUri));
                        result = outputFileUri;
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed, so setWallpaper finds no file to offer.
                        outputFile.delete();
                        result = outputFileUri;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Generate a file uri that does not collide with an existing file
     */
    private static String uniqueFileUri(String parent, String fileName, String extension) {
        // Tries the plain name first, then appends an increasing counter before the extension:
        // with wallpaper.jpg and wallpaper1.jpg present, the loop returns wallpaper2.jpg.
        int count = 0;
        File f = new File(parent, fileName + extension);
        String fname = fileName + extension;

        // The existence check and the later file creation are separate steps, so the name is only
        // free at the moment it is checked.
        while (f.exists()) {
            fname = fileName + (++count) + extension;
            f = new File(parent, fname);
        }

        String result = "file://" + parent + File.separator + fname;

        return result;
    }

    private void updateFragmentCaptions(int position, boolean state, boolean setState) {
        PhotoViewerFragment f = null;
        // The bounds check lets callers pass position + 1 on the last page (as onPageScrolled
        // does) without effect.
        if (position >= 0 && position < pagerAdapter.getCount()) {
            // Going through instantiateItem also refreshes the weak reference the adapter keeps
            // for this position.
            f = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
            if (f != null) {
                // setState is true only from the explicit caption toggle in onOptionsItemSelected;
                // page changes and scrolling pass false.
                f.updateCaption(state, setState);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = false;
        int currentIndex = pager.getCurrentItem();
        // Group ids match those added in onCreateContextMenu: 1 for wallpaper and 3 for share;
        // group 2 is consumed without any action.
        if (currentIndex != -1) {
            switch (item.getGroupId()) {
            case 1: {
                if (wallpaperEnabled) {
                    // The wallpaper action goes through the storage permission check first rather
                    // than calling setWallpaper directly.
                    requestStorageAndSetWallpaper();
                }
                result = true;
            }
                break;
            case 2: {
                result = true;
            }
                break;
            case 3: {
                if (shareEnabled) {
                    Intent i = createShareIntent(currentIndex);
                    // createShareIntent returns null when the current page has no asset path, in
                    // which case nothing is started.
                    if (i != null) {
                        startActivity(i);
                    }
                }
                result = true;
            }
                break;
            default: {
                result = super.onContextItemSelected(item);
            }
                break;
            }
        } else {
            result = super.onContextItemSelected(item);
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupPromotionalAd();
        if (savedInstanceState != null) {
            // Restores the toggle saved in onSaveInstanceState, defaulting to captions on when the
            // key is absent.
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionState = captionsEnabled;
        }
        // Init caption helper
        captionHelper = CaptionHelper.getInstance(this);
        // Init wallpaper receiver
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Must stay paired with the unregisterReceiver call in onDestroy.
        registerReceiver(wallpaperReceiver, filter);

        // Instantiate a ViewPager and a PagerAdapter.
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        // The pager must already be in the content view here; setContentLayout supplies the
        // photo_main layout that holds it.
        pager = (PhotoViewPager) findViewById(R.id.pager);
        // Converts 16 dp to pixels for the gap between pages, e.g. 32 px at a density factor of
        // 2.0.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        pager.setPageMargin(margin);
        pager.setAdapter(pagerAdapter);
        // This activity is the page listener, which keeps captions in sync as the user swipes.
        pager.setOnPageChangeListener(this);
        if (restorePosition) {
            Bundle extras = getIntent().getExtras();
            int position = -1;
            if (extras != null) {
                position = extras.getInt("index_position", -1);
            }
            if (position != -1) {
                // Jumps to the requested page without animation; -1 means no position was
                // supplied.
                pager.setCurrentItem(position, false);
            }
        }

        LinearLayout ll = (LinearLayout) this.findViewById(R.id.contentAdLayout);
        // The same banner setup runs again in refreshAds.
        AdManager.showBanner(this, ll, AdConfig.AdSize.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperEnabled) {
            // Group 1 marks the wallpaper item and group 3 the share item; onContextItemSelected
            // dispatches on these group ids.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Disabled features are removed from the inflated menu, while the share item is added in
        // code as an always-visible action with an icon.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled) {
            MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    public void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        switch (item.getItemId()) {
        case R.id.captions: {
            // Flips the toggle; the visible page is updated with setState true and every other
            // cached page with false.
            captionState = !captionState;
            int position = pager.getCurrentItem();
            updateFragmentCaptions(position, captionState, true);
            // Update all other cached fragments.
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                WeakReference<Fragment> r = pagerAdapter.fragments.get(i);
                PhotoViewerFragment f = (PhotoViewerFragment) (r != null ? r.get() : null);
                if (i != position && f != null) {
                    f.updateCaption(captionState, false);
                }
            }
            result = true;
        }
            break;
        case R.id.set_as_wallpaper: {
            requestStorageAndSetWallpaper();
            result = true;
        }
            break;
        case R.id.share: {
            // Shares the page showing at the moment of the tap.
            Intent i = createShareIntent(pager.getCurrentItem());
            startActivity(i);
            result = true;
        }
            break;
        default: {
            result = super.onOptionsItemSelected(item);
        }
        }
        return result;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Keep the captions of the current and the next page in sync while scrolling.
        updateFragmentCaptions(position, captionState, false);
        // On the last page position + 1 is out of range and is dropped by updateFragmentCaptions.
        updateFragmentCaptions(position + 1, captionState, false);
    }

    @Override
    public void onPageSelected(int position) {
        pager.activeView = null;
        // Brings the newly selected page in line with the current caption toggle.
        updateFragmentCaptions(position, captionState, false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // The literal 2 matches permissionRequestCode set in requestStorageAndSetWallpaper.
        if (requestCode == 2) {
            // If the permission request was cancelled, the arrays will be
            // empty
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted, invoke the command.
                setWallpaper(pager.getCurrentItem());
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Uses the same key and default as onCreate, so both restore paths agree.
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Stored under the key that onCreate and onRestoreInstanceState read back.
            outState.putBoolean("CaptionState", captionState);
        }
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
     * Create a share image intent
     * 
     * @param position
     *            - the index of the photo position.
     * @return a Intent
     */
    private Intent createShareIntent(int position) {
        Intent result = null;
        if (shareEnabled) {
            result = new Intent(Intent.ACTION_SEND);
            // The MIME type is fixed at image/jpeg whatever the file's extension.
            result.setType("image/jpeg");
            String assetPath = getPhotoAssetPath(position);
            if (assetPath != "") {
                // Builds a content URI from the FileAssetProvider authority followed by the asset
                // path, e.g.
                // ".../provider.FileAssetProvider/Gallery203738/gallery_685256_623844_203738/a.jpg".
                Uri shareUri = Uri.parse("content://com.mivorio.dev623844.app685256.provider.FileAssetProvider/" + assetPath);
                result.putExtra(Intent.EXTRA_STREAM, shareUri);
            } else {
                result = null;
            }
        }
        if (result != null) {
            // Wrapping the intent in a chooser lets the user pick the receiving app, with the
            // share_using string as its title.
            result = Intent.createChooser(result, getString(R.string.share_using));
        }
        return result;
    }

    @Override
    protected final boolean isDetailScreen() {
        return true;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType() {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery203738_activity_title);
    }

    @Override
    protected final boolean shouldShowAds() {
        return adsGate.isEnabled(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected final int getThemeStyle() {
        // Use the pinned variant of the detail theme.
        int style = super.getThemeStyle();
        // Swaps each unpinned detail theme for its pinned counterpart; any other style from the
        // superclass is returned unchanged.
        if (style == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        return style == R.style.DetailOverrides_UnpinnedNoImage ? R.style.DetailOverrides_PinnedNoImage : style;
    }

    @Override
    public void refreshAds() {
        super.refreshAds();
        LinearLayout ll = (LinearLayout) this.findViewById(R.id.contentAdLayout);
        AdManager.showBanner(this, ll, AdConfig.AdSize.CONTENT);
    }

    private String getPhotoAssetPath(int position) {
        String assetPath = "";
        Resources resources = getResources();
        String[] files = resources.getStringArray(R.array.Gallery203738_photo_files);
        // Returns "" for an out-of-range index or an entry of "", and callers check for "" before
        // using the path.
        if (position >= 0 && position < files.length && files[position] != "") {
            assetPath = "Gallery203738/gallery_685256_623844_203738/" + files[position];
        }
        return assetPath;
    }

    private void setWallpaper(int position) {
        if (wallpaperEnabled) {

            String assetPath = "";
            // Below API 9 and without WallpaperHelper support, set the
            // wallpaper directly.
            if (Build.VERSION.SDK_INT < 9 && !WallpaperHelper.isDefaultWallpaperActive()) {
                assetPath = getPhotoAssetPath(position);
                if (assetPath != "") {
                    try {
                        // Set before setStream so the receiver can show its toast when the change
                        // broadcast arrives.
                        wallpaperPending = true;
                        // try-with-resources closes the asset stream whether or not setStream
                        // succeeds.
                        try (InputStream ins = this.getResources().getAssets().open(assetPath)) {
                            WallpaperManager.getInstance(this).setStream(ins);
                        }
                    } catch (IOException e) {
                        // Reset on failure so an unrelated later wallpaper change shows no success
                        // toast.
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (wallpaperEnabled) {
                final Uri outputFileUri;

                assetPath = getPhotoAssetPath(position);
                if (assetPath != "") {
                    // wallpaperEnabled is true on this branch, so the copy is named wallpaper plus
                    // the original extension.
                    outputFileUri = exportToPictures(position, wallpaperEnabled);
                    Uri data = null;
                    final File imageFile = new File(outputFileUri.getPath());
                    final String absolutePath = imageFile.getAbsolutePath();

                    // Find the image in MediaStore, by absolute path.
                    Cursor cursor = getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[] { BaseColumns._ID },
                            MediaStore.Images.ImageColumns.DATA + "=? ",
                            new String[] { absolutePath }, null);

                    // Looks the file up by its absolute path in the DATA column; a match yields
                    // its row id.
                    if (cursor != null && cursor.moveToFirst()) {
                        // Found in MediaStore, to build the URI with the data
                        // id.
                        int imageId = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                        Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        data = Uri.withAppendedPath(baseUri, String.valueOf(imageId));
                    } else if (imageFile.exists()) {
                        // Wasn't in MediaStore, but file exists. Insert into
                        // mediastore and
                        // get uri.
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, absolutePath);
                        // Inserting a row pointing at the file yields a new content URI, or null
                        // if the insert fails.
                        data = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    // With no MediaStore URI there is nothing to hand to the chooser, so the
                    // method ends without action.
                    if (data != null) {
                        // set new wallpaper with local photo

                        // request Android wallpaper service frontend via
                        // startActivity
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(data, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // Lets the chosen app read and write the image through the content URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooseIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // Needed when the chooser is started from a context without its own task;
                        // harmless from an activity.
                        chooseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        try {
                            this.startActivity(chooseIntent);
                        } catch (ActivityNotFoundException e1) {
                            // No activity to handle the request; fall back to
                            // the wallpaper helper or set the wallpaper directly.
                            if (WallpaperHelper.hasFallback()) {
                                // When the helper has a fallback, it takes over instead of a
                                // direct stream set.
                                WallpaperHelper.showFallback(this);
                            } else {
                                try {
                                    if (assetPath != "") {
                                        try {
                                            // Same direct set as the old-API branch, including the
                                            // pending flag for the success toast.
                                            wallpaperPending = true;
                                            try (InputStream ins = this.getResources().getAssets().open(assetPath)) {
                                                WallpaperManager.getInstance(this).setStream(ins);
                                            }
                                        } catch (IOException e) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException npe) {
                                    // Failed to create the new wallpaper, no
                                    // activity to be found.
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void requestStorageAndSetWallpaper() {
        // Stored so the dialog's OK handler requests with the same code onRequestPermissionsResult
        // checks.
        permissionRequestCode = 2;
        // With the permission already granted, the wallpaper is set at once for the current page;
        // otherwise the result arrives later in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // True when the user denied the permission before without choosing not to be asked
            // again, so an explanation dialog comes first.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Show an explanation to the user *asynchronously*
                // then request the permission.
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            // Only OK starts the system request; Cancel closes the dialog and the
                            // wallpaper is not set.
                            case DialogInterface.BUTTON_POSITIVE:
                                // Yes button clicked. Request permission if a files save operation should be performed.
                                ActivityCompat.requestPermissions(Gallery203738_Content.this,
                                        new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                        permissionRequestCode);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                // No button clicked, do nothing.
                                break;
                        }
                    }
                };
                String message = getString(R.string.file_save_permission_request);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(message)
                        .setPositiveButton(android.R.string.ok, dialogClickListener)
                        .setNegativeButton(android.R.string.cancel, dialogClickListener)
                        .create().show();
            } else {
                // Request the permission. No explanation needed because no dialog is shown.
                ActivityCompat.requestPermissions(this,
                        new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                        permissionRequestCode);

                // Callback is received in onRequestPermissionsResult.
            }
        } else {
            // Have permission to write to storage, directly execute the command to perform the set_as_wallpaper
            setWallpaper(pager.getCurrentItem());
        }
    }
}
