/*
 * Answers queries on the media store's authority with a content provider under Robolectric, so
 * code that looks up pictures gets rows built from files the test wrote. One static list is
 * shared: install clears it and registers the provider, add writes a file under DCIM/Camera and
 * appends it, and query reads the list backwards. Only the DATA and SIZE columns are filled; other
 * projected columns stay null. Inserts, deletes and updates change nothing.
 */
package app.photo.ui;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's pictures for the photo picker under Robolectric: a media store provider listing
 * the picture files added with add(), newest first, with their paths and sizes.
 */
public class DevicePictures extends ContentProvider {

    /**
     * Static, so the helpers and the provider instance that Robolectric creates see the same list;
     * install empties it for each test.
     */
    private static final List<File> pictures = new ArrayList<>();

    /**
     * Puts the provider in place, with no pictures.
     */
    public static void install() {
        pictures.clear();
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        // Registering under MediaStore.AUTHORITY routes content resolver queries aimed at the
        // media store to this class.
        Robolectric.buildContentProvider(DevicePictures.class).create(info);
    }

    /**
     * Writes a picture file of size bytes into the pictures folder; the last added is the newest.
     */
    public static File add(String name, int size) {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // The result of mkdirs is not checked; the folder may already exist from an earlier add.
        dir.mkdirs();
        File file = new File(dir, name);
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            // Each byte is the name's hash plus its index, cut to a byte. Names give different
            // content, and the file length always equals size, so a size of 2000 writes 2000
            // bytes.
            bytes[i] = (byte) (name.hashCode() + i);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            // The IOException is wrapped as an unchecked exception, so tests can call add without
            // declaring throws.
            throw new UncheckedIOException(e);
        }
        // Adding the same name twice overwrites the file but appends a second entry, so query
        // would then list that path twice.
        pictures.add(file);
        return file;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The caller's projection sets the cursor's columns and must not be null.
        MatrixCursor cursor = new MatrixCursor(projection);
        // Walking from the end puts the last added file first. The selection, its arguments and
        // sortOrder are ignored.
        for (int i = pictures.size() - 1; i >= 0; i--) {
            File file = pictures.get(i);
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                if (MediaStore.Images.Media.DATA.equals(projection[c])) {
                    row[c] = file.getAbsolutePath();
                } else if (MediaStore.Images.Media.SIZE.equals(projection[c])) {
                    // The length is read at query time, so it reflects the file as it is then, not
                    // as it was when added.
                    row[c] = file.length();
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
