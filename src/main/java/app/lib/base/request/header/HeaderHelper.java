/*
 * Adds the app's package name and version code as two headers to a request being built.
 */
package app.lib.base.request.header;

import android.content.Context;
import android.content.pm.PackageManager;

import okhttp3.Request;

/**
 * Headers sent with every request: the app's package name and version code.
 */
public class HeaderHelper {

    public static void addHeaders(Context context, Request.Builder builder) {
        // Stays 0 when the package lookup fails, so the version header is then sent as "0".
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        builder.addHeader("X-Client-Package", context.getPackageName());
        builder.addHeader("X-Client-Version", String.valueOf(versionCode));
    }
}
