package app.tracking;

import android.content.Context;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

/**
 * A folder of a storage-access tree opened from its URI (a tree URI stands for the tree's root
 * folder), with the folder it was found in (null for a root).
 */
public class UriDocumentFile extends SafDocumentFile {

    public final SafDocumentFile parent;
    public final Context context;

    public UriDocumentFile(SafDocumentFile parent, Context context, Uri uri) {
        super(DocumentFile.fromTreeUri(context, uri));
        this.parent = parent;
        this.context = context;
    }

    /**
     * The child folder named after the package (Android/data/&lt;package&gt; when this is the
     * Android/data tree), or null.
     */
    public SafDocumentFile findPackageFile(String packageName) {
        DocumentFile child = file.findFile(packageName);
        if (child == null) {
            return null;
        }
        return new UriDocumentFile(this, context, child.getUri());
    }
}
