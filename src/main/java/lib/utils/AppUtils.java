package lib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts about this app's own installation.
 */
public class AppUtils {

    private static final AppUtils instance = new AppUtils();

    public static AppUtils getInstance() {
        return instance;
    }

    /**
     * The installed version code of this app, 0 when it cannot be read.
     */
    @SuppressWarnings("deprecation")
    public int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
