package app.core.base.utils;

import android.content.Context;
import android.os.Environment;

import com.ralrivia.base.app.BaseApplication;

import java.io.File;

/**
 * Where the app keeps its files: downloaded archives, temporary files and saved pictures.
 */
public class FileUtils {

    /**
     * The local file of an archive, named by its hash key, in the app's "archive" folder (external
     * files dir, or the internal files dir when there is no external one).
     */
    public static File getFile(String hashKey) {
        File dir = BaseApplication.instance.getExternalFilesDir("archive");
        if (dir == null) {
            dir = new File(BaseApplication.instance.getFilesDir(), "archive");
            dir.mkdirs();
        }
        return new File(dir, hashKey);
    }

    /**
     * Same file as {@link #getFile(String)}.
     */
    public static File getArchiveFile(String hashKey) {
        return getFile(hashKey);
    }

    /**
     * Folder for temporary files (external cache dir, or the internal cache dir).
     */
    public static File getTempDir() {
        File dir = BaseApplication.instance.getExternalCacheDir();
        if (dir == null) {
            dir = BaseApplication.instance.getCacheDir();
        }
        return dir;
    }

    /**
     * The public Pictures folder of external storage, or null when external storage is not
     * mounted or the folder cannot be created.
     */
    public static String getPictureSaveDir(Context context) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (dir.exists() || dir.mkdirs()) {
            return dir.getAbsolutePath();
        }
        return null;
    }
}
