package app.tracking;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

import androidx.documentfile.provider.DocumentFile;

/**
 * A document of the storage access framework (over androidx DocumentFile). A document URI inside
 * a granted tree can be listed, measured and deleted.
 */
public class DocumentFile2 {

    public final DocumentFile file;

    public DocumentFile2(DocumentFile file) {
        this.file = file;
    }

    /**
     * A document URI; one inside a tree (".../tree/.../document/...") can also be listed.
     */
    public static DocumentFile2 fromDocumentUri(Context context, Uri uri) {
        if (DocumentsContract.isTreeUri(uri)) {
            return fromTreeUri(context, uri);
        }
        return new DocumentFile2(DocumentFile.fromSingleUri(context, uri));
    }

    /**
     * A tree URI (its root document) or a document URI inside a tree.
     */
    public static DocumentFile2 fromTreeUri(Context context, Uri uri) {
        return new DocumentFile2(DocumentFile.fromTreeUri(context, uri));
    }

    public DocumentFile2[] listFiles() {
        DocumentFile[] children = file.listFiles();
        DocumentFile2[] result = new DocumentFile2[children.length];
        for (int i = 0; i < children.length; i++) {
            result[i] = new DocumentFile2(children[i]);
        }
        return result;
    }

    public DocumentFile2[] listChildren() {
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
