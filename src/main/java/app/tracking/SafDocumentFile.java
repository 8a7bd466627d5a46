package app.tracking;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

import androidx.documentfile.provider.DocumentFile;

/**
 * A document of the storage access framework (over androidx DocumentFile). A document URI inside
 * a granted tree can be listed, measured and deleted.
 */
public class SafDocumentFile {

    public final DocumentFile file;

    public SafDocumentFile(DocumentFile file) {
        this.file = file;
    }

    /**
     * A document URI; one inside a tree (".../tree/.../document/...") can also be listed.
     */
    public static SafDocumentFile fromDocumentUri(Context context, Uri uri) {
        if (DocumentsContract.isTreeUri(uri)) {
            return fromTreeUri(context, uri);
        }
        return new SafDocumentFile(DocumentFile.fromSingleUri(context, uri));
    }

    /**
     * A tree URI (its root document) or a document URI inside a tree.
     */
    public static SafDocumentFile fromTreeUri(Context context, Uri uri) {
        return new SafDocumentFile(DocumentFile.fromTreeUri(context, uri));
    }

    public SafDocumentFile[] listFiles() {
        DocumentFile[] children = file.listFiles();
        SafDocumentFile[] result = new SafDocumentFile[children.length];
        for (int i = 0; i < children.length; i++) {
            result[i] = new SafDocumentFile(children[i]);
        }
        return result;
    }

    public SafDocumentFile[] listChildren() {
        return listFiles();
    }

    public boolean isDirectory() {
        return file.isDirectory();
    }

    public Uri getUri() {
        return file.getUri();
    }

    public long length() {
        return file.length();
    }

    public boolean delete() {
        return file.delete();
    }
}
