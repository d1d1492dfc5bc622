/*
 * Read-only content provider that serves app assets, naming each asset by the URI path minus its
 * leading slash. openAssetFile and openTypedAssetFile return an asset file descriptor, and query
 * returns one row describing the asset. getType reports image/jpeg for every URI. Insert, update,
 * delete and openFile change nothing and return null or 0.
 */
package com.mivorio.dev623844.app685256;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    private AssetManager assets;

    public boolean onCreate() {
        this.assets = getContext().getAssets();
        return true;
    }

    /**
     * Formats the unable_to_open_file string resource with the URI through the application
     * instance.
     */
    private static String getErrorMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Example: path "/photos/a.jpg" becomes the asset name "photos/a.jpg".
        String assetName = uri.getPath().substring(1);
        if (assetName != null) {
            try {
                // openFd works only on assets stored uncompressed; any IOException ends as
                // FileNotFoundException.
                return this.assets.openFd(assetName);
            } catch (IOException e) {
                // reported as FileNotFoundException below
            }
        }
        throw new FileNotFoundException(getErrorMessage(uri));
    }

    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeType, Bundle opts) throws FileNotFoundException {
        String assetName = uri.getPath().substring(1);
        if (assetName != null) {
            try {
                // The requested MIME type and options are ignored; this opens the same way as
                // openAssetFile.
                return this.assets.openFd(assetName);
            } catch (IOException e) {
                // reported as FileNotFoundException below
            }
        }
        throw new FileNotFoundException(getErrorMessage(uri));
    }

    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    public String getType(Uri uri) {
        // Same type for every URI, matching the mime_type column in query.
        return "image/jpeg";
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String assetName = uri.getPath().substring(1);
        long assetSize = 0;
        if (assetName != null) {
            try {
                // Opened only to read its length and then closed.
                AssetFileDescriptor asset = this.assets.openFd(assetName);
                if (asset != null) {
                    assetSize = asset.getLength();
                    asset.close();
                } else {
                    assetSize = 0;
                }
            } catch (IOException e) {
                // size stays as far as it was read
            }
        }
        MatrixCursor matrixCursor;
        // A size of 0 covers both an empty asset and one that failed to open; the _size column is
        // left out entirely.
        if (assetSize == 0) {
            matrixCursor = new MatrixCursor(new String[]{"_display_name", "mime_type", "_data"});
            // _display_name and _data both hold the last path segment, e.g. "a.jpg", not a
            // filesystem path.
            matrixCursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
            return matrixCursor;
        }
        matrixCursor = new MatrixCursor(new String[]{"_display_name", "_size", "mime_type", "_data"});
        matrixCursor.addRow(new Object[]{uri.getLastPathSegment(), assetSize, "image/jpeg", uri.getLastPathSegment()});
        return matrixCursor;
    }
}
