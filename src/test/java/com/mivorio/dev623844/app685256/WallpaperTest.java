package com.mivorio.dev623844.app685256;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private static final String PHOTOS = "Gallery203738/gallery_685256_623844_203738/";

    @Before
    public void legacyMediaStore() {
        Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
    }

    private static File copy(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Blue Wallpaper/" + name);
    }

    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static byte[] asset(String file) throws Exception {
        return ShareTest.readAll(RuntimeEnvironment.getApplication().getAssets().open(PHOTOS + file));
    }

    /** The chooser started last offers the copy's MediaStore row to the apps that set wallpapers. */
    private static void assertSetAsChooser(Activity activity) {
        Intent attach = ShareTest.chosen(activity, "Set as");
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        assertTrue(attach.getData().toString().startsWith("content://media/external/images/media/"));
        int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        assertEquals(grants, attach.getFlags() & grants);
    }

    @Test
    public void gridLongPressCopiesThePhotoAndOffersIt() throws Exception {
        grantStorage();
        Gallery203738 gallery = Robolectric.buildActivity(Gallery203738.class).setup().get();
        gallery.onContextItemSelected(ShareTest.gridLongPress(gallery, 2, "Set as wallpaper"));

        assertSetAsChooser(gallery);
        assertArrayEquals(asset("photo_blue.jpg"), Files.readAllBytes(copy("wallpaper.jpg").toPath()));
    }

    @Test
    public void detailScreenCopiesTheCurrentPhotoAndOffersIt() throws Exception {
        grantStorage();
        Gallery203738_Content activity = DetailTest.open(1).get();
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);

        assertSetAsChooser(activity);
        assertArrayEquals(asset("photo_green.jpg"), Files.readAllBytes(copy("wallpaper.jpg").toPath()));
    }

    @Test
    public void withoutPermissionItIsAskedForFirstAndAGrantSetsThePendingPhoto() throws Exception {
        Gallery203738 gallery = Robolectric.buildActivity(Gallery203738.class).setup().get();
        gallery.onContextItemSelected(ShareTest.gridLongPress(gallery, 3, "Set as wallpaper"));
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        shadowOf(gallery).getNextStartedActivity();
        assertFalse(copy("wallpaper.jpg").exists());

        grantStorage();
        gallery.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertSetAsChooser(gallery);
        assertArrayEquals(asset("photo_yellow.jpg"), Files.readAllBytes(copy("wallpaper.jpg").toPath()));
    }

    @Test
    public void rationaleDialogAsksForThePermissionOnlyOnItsPositiveButton() {
        Gallery203738_Content activity = DetailTest.open(0).get();
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getLastRequestedPermission());

        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void copyTakesTheFirstFreeName() throws Exception {
        grantStorage();
        copy("wallpaper.jpg").getParentFile().mkdirs();
        assertTrue(copy("wallpaper.jpg").createNewFile());
        assertTrue(copy("wallpaper1.jpg").createNewFile());
        Gallery203738_Content activity = DetailTest.open(0).get();
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);

        assertEquals(0, copy("wallpaper1.jpg").length());
        assertArrayEquals(asset("photo_red.jpg"), Files.readAllBytes(copy("wallpaper2.jpg").toPath()));
    }

    @Test
    public void withNoChooserThePickerOpensElseTheWallpaperIsSetDirectlyWithAToast() {
        grantStorage();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Gallery203738 gallery = Robolectric.buildActivity(Gallery203738.class).setup().get();

        gallery.onContextItemSelected(ShareTest.gridLongPress(gallery, 0, "Set as wallpaper"));
        assertNotNull(shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());

        // Once the system's wallpaper picker resolves, it opens instead.
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "android";
        picker.activityInfo.name = "WallpaperPicker";
        shadowOf(gallery.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        gallery.onContextItemSelected(ShareTest.gridLongPress(gallery, 0, "Set as wallpaper"));
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).peekNextStartedActivity().getAction());
    }

    @Test
    public void aDeviceWhosePolicyForbidsWallpapersGetsNoWallpaperEntry() {
        shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).setIsSetWallpaperAllowed(false);
        Gallery203738_Content activity = DetailTest.open(0).get();
        assertNull(shadowOf(activity).getOptionsMenu().findItem(R.id.set_as_wallpaper));
        assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.captions));
    }
}
