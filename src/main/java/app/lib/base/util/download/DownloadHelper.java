package app.lib.base.util.download;

import android.content.Context;

import java.io.File;

/**
 * Holds the application context and the folder downloaded APKs go to.
 */
public class DownloadHelper {

    private static Context context;

    public static void init(Context context) {
        DownloadHelper.context = context.getApplicationContext();
    }

    /**
     * "download" in the external files dir, or in the internal files dir when there is none.
     */
    public static File getDownloadDir() {
        File dir = context.getExternalFilesDir("download");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
            dir.mkdirs();
        }
        return dir;
    }
}
