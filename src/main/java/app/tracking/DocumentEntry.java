package app.tracking;

import android.net.Uri;

/**
 * One document of a storage-access tree, as kept in a path -> entry cache (key: the absolute path
 * of the document on external storage).
 */
public class DocumentEntry {
    public final Uri uri;
    public final boolean isDirectory;

    public DocumentEntry(Uri uri, boolean isDirectory) {
        this.uri = uri;
        this.isDirectory = isDirectory;
    }
}
