package app.tracking;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;

import com.ralrivia.base.app.BaseApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * Access to the game's folders under Android/data and Android/obb through the storage access
 * framework (the external-storage documents provider): the tree and document URIs of a path, the
 * grants taken from the folder picker, and the files of a granted tree.
 * <p>
 * Document ids are "primary:" + the path relative to external storage, so a document URI reads
 * e.g. content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata/document/
 * primary%3AAndroid%2Fdata%2Fcom.tocaboca.tocalifeworld.
 */
public class DocumentTreeUtils {

    public static final String AUTHORITY = "com.android.externalstorage.documents";
    public static final String ROOT_ID = "primary:";

    /**
     * Tree URIs of external storage start with this; the encoded relative path follows.
     */
    public static final String treeUriPrefix = "content://" + AUTHORITY + "/tree/primary%3A";
    /**
     * Document URIs inside the Android/data tree start with this; the encoded path relative to
     * external storage follows.
     */
    public static final String DATA_PATH_PREFIX = treeUriPrefix + "Android%2Fdata/document/primary%3A";
    public static final String dataPathPrefix = DATA_PATH_PREFIX;
    public static final String obbPathPrefix = treeUriPrefix + "Android%2Fobb/document/primary%3A";

    public static volatile DocumentTreeUtils instance;

    public static DocumentTreeUtils getInstance() {
        if (instance == null) {
            synchronized (DocumentTreeUtils.class) {
                if (instance == null) {
                    instance = new DocumentTreeUtils();
                }
            }
        }
        return instance;
    }

    /**
     * The root folder of the Android/data tree.
     */
    public UriDocumentFile getDocumentRoot() {
        return new UriDocumentFile(null, BaseApplication.instance, toTreeUri(dataDir(false)));
    }

    private static String dataDir(boolean isObb) {
        return isObb ? "Android/obb" : "Android/data";
    }

    /**
     * The document id of a path, relative to external storage or absolute.
     */
    private static String toDocumentId(String path) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (path.startsWith(root)) {
            path = path.substring(root.length());
        }
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        return ROOT_ID + path;
    }

    /**
     * The absolute path on external storage of a document URI.
     */
    private static String toAbsolutePath(Uri documentUri) {
        String id = DocumentsContract.getDocumentId(documentUri);
        return new File(Environment.getExternalStorageDirectory(), id.substring(id.indexOf(':') + 1)).getAbsolutePath();
    }

    /**
     * The tree URI of a folder: "Android/data" or an absolute path.
     */
    public static Uri toTreeUri(String path) {
        return DocumentsContract.buildTreeDocumentUri(AUTHORITY, toDocumentId(path));
    }

    /**
     * The (tree-less) document URI of an absolute path, e.g. where the picker opens.
     */
    public static Uri toDocumentUri(String absolutePath) {
        return DocumentsContract.buildDocumentUri(AUTHORITY, toDocumentId(absolutePath));
    }

    /**
     * The tree of one package's folder: Android/data/&lt;package&gt; (or Android/obb/...).
     */
    public static Uri getTreeUri(String packageName, boolean isObb) {
        return toTreeUri(dataDir(isObb) + "/" + packageName);
    }

    /**
     * Document URIs inside the package tree start with this; the encoded path relative to external
     * storage follows.
     */
    public static Uri getRootUri(String packageName, boolean isObb) {
        return Uri.parse(getTreeUri(packageName, isObb).toString() + "/document/primary%3A");
    }

    /**
     * A path relative to external storage as a document of the package tree (Android 13+); a
     * document URI is returned as it is.
     */
    public static Uri buildPackageDocumentUri(String path, String packageName) {
        if (path.startsWith(ContentResolver.SCHEME_CONTENT + "://")) {
            return Uri.parse(path);
        }
        return DocumentsContract.buildDocumentUriUsingTree(getTreeUri(packageName, false), toDocumentId(path));
    }

    /**
     * A path relative to external storage as a document of the Android/data tree; a document URI
     * is returned as it is.
     */
    public static Uri buildDocumentUri(String path) {
        if (path.startsWith(ContentResolver.SCHEME_CONTENT + "://")) {
            return Uri.parse(path);
        }
        return DocumentsContract.buildDocumentUriUsingTree(toTreeUri(dataDir(false)), toDocumentId(path));
    }

    /**
     * Fills cache with every document of the package's own tree (Android 10+ grants), keyed by
     * absolute path.
     */
    public static void loadTreeEntries(HashMap<String, DocumentEntry> cache, boolean isObb, String packageName) {
        addEntries(cache, new UriDocumentFile(null, BaseApplication.instance, getTreeUri(packageName, isObb)));
    }

    /**
     * Same through the whole Android/data (or Android/obb) tree: the package's folder in it.
     */
    public static void loadFileEntries(HashMap<String, DocumentEntry> cache, boolean isObb, String packageName) {
        UriDocumentFile root = new UriDocumentFile(null, BaseApplication.instance, toTreeUri(dataDir(isObb)));
        SafDocumentFile packageDir = root.findPackageFile(packageName);
        if (packageDir != null) {
            addEntries(cache, packageDir);
        }
    }

    private static void addEntries(HashMap<String, DocumentEntry> cache, SafDocumentFile dir) {
        cache.put(toAbsolutePath(dir.getUri()), new DocumentEntry(dir.getUri(), true));
        for (SafDocumentFile child : dir.listChildren()) {
            if (child.isDirectory()) {
                addEntries(cache, child);
            } else {
                cache.put(toAbsolutePath(child.getUri()), new DocumentEntry(child.getUri(), false));
            }
        }
    }

    /**
     * Opens the document at absolutePath for writing. With create, a missing file and its missing
     * folders are created in the tree of the cache and added to it; append keeps the old bytes,
     * truncate drops them.
     */
    public static FileOutputStream openFileStream(HashMap<String, DocumentEntry> cache, String absolutePath,
                                                  boolean create, boolean append, boolean truncate) throws FileNotFoundException {
        ContentResolver resolver = BaseApplication.instance.getContentResolver();
        DocumentEntry entry = cache.get(absolutePath);
        if (entry == null) {
            if (!create) {
                throw new FileNotFoundException(absolutePath);
            }
            entry = createDocument(resolver, cache, new File(absolutePath), false);
        }
        String mode = append ? "wa" : (truncate ? "wt" : "w");
        ParcelFileDescriptor descriptor = resolver.openFileDescriptor(entry.uri, mode);
        return new ParcelFileDescriptor.AutoCloseOutputStream(descriptor);
    }

    private static DocumentEntry createDocument(ContentResolver resolver, HashMap<String, DocumentEntry> cache,
                                                File file, boolean isDirectory) throws FileNotFoundException {
        File parentFile = file.getParentFile();
        if (parentFile == null) {
            throw new FileNotFoundException(file.getAbsolutePath());
        }
        DocumentEntry parent = cache.get(parentFile.getAbsolutePath());
        if (parent == null) {
            parent = createDocument(resolver, cache, parentFile, true);
        }
        String mimeType = isDirectory ? DocumentsContract.Document.MIME_TYPE_DIR : "application/octet-stream";
        Uri uri = DocumentsContract.createDocument(resolver, parent.uri, mimeType, file.getName());
        if (uri == null) {
            throw new FileNotFoundException(file.getAbsolutePath());
        }
        DocumentEntry entry = new DocumentEntry(uri, isDirectory);
        cache.put(file.getAbsolutePath(), entry);
        return entry;
    }

    /**
     * The app holds a persisted read and write grant on treeUri or on a tree above it.
     */
    public static boolean hasTreeAccess(Context context, Uri treeUri) {
        return hasPathAccess(context, treeUri.toString());
    }

    /**
     * The app holds a persisted read and write grant on a tree that contains the URI (or URI
     * prefix) uriPrefix.
     */
    public static boolean hasPathAccess(Context context, String uriPrefix) {
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            String granted = permission.getUri().toString();
            if (permission.isReadPermission() && permission.isWritePermission()
                    && (uriPrefix.equals(granted) || uriPrefix.startsWith(granted + "/")
                    || uriPrefix.startsWith(granted + "%2F"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the system folder picker, starting at initialUri; the picked tree comes back to the
     * activity's onActivityResult under requestCode.
     */
    public static void startSafRequest(Activity activity, int requestCode, Uri initialUri) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
        if (initialUri != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, initialUri);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
