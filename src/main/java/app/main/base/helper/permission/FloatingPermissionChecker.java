package app.main.base.helper.permission;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Whether the app may draw over other apps (the floating tool's windows).
 */
public class FloatingPermissionChecker {

    /**
     * Below Android 6 the permission is granted at install.
     */
    public static boolean check(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(context);
    }

    public static boolean hasPermission(Context context) {
        return check(context);
    }
}
