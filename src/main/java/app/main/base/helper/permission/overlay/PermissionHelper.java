package app.main.base.helper.permission.overlay;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import java.lang.reflect.Method;

import app.main.base.helper.permission.FloatingPermissionChecker;

/**
 * The two permissions of the floating tool: drawing over other apps, and the vendor permission to
 * open pages while in the background.
 */
public class PermissionHelper {

    /**
     * MIUI's app-op of "display pop-up windows while running in the background".
     */
    private static final int OP_MIUI_BACKGROUND_START = 10021;

    public static boolean hasFloatingPermission(Context context) {
        return FloatingPermissionChecker.check(context);
    }

    /**
     * Checked on Xiaomi through its app-op; where the system gives no way to read it, it counts as
     * granted.
     */
    public static boolean hasBackgroundPermission(Context context) {
        if (!"xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        }
        try {
            AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Method method = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            int mode = (Integer) method.invoke(ops, OP_MIUI_BACKGROUND_START, Process.myUid(), context.getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Opens the system page of the overlay permission for this app; the result comes back to the
     * activity with requestCode.
     */
    public static void requestFloatingPermission(Activity activity, int requestCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, requestCode);
    }

    public static void request(Activity activity, int requestCode) {
        requestFloatingPermission(activity, requestCode);
    }
}
