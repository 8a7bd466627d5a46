package app.modules.base.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ralrivia.base.app.BaseApplication;

public class PackageUtils {

    /**
     * The installed package's info, or null when the package is not installed.
     */
    public static PackageInfo getPackageInfo(String packageName) {
        try {
            return BaseApplication.instance.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
