package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.modules.base.utils.ToastManager;

import java.io.File;

/**
 * Starts other apps, installs APKs and copies text to the clipboard.
 */
public class AppLauncher {

    public static final String FILE_PROVIDER_AUTHORITY = "com.ralrivia.toca.fileprovider";

    /**
     * Starts the package's launcher activity; nothing happens when it has none.
     */
    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the system installer for the APK, shared through the app's FileProvider.
     */
    public static void installApp(Context context, String apkPath) {
        Uri uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, new File(apkPath));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /**
     * Install when the app runs inside the market app's space; the space takes the same install
     * intent.
     */
    public static void installAppExternal(Context context, String apkPath) {
        installApp(context, apkPath);
    }

    /**
     * Puts the text on the clipboard; with showToast the copied text is also shown in a toast
     * (callers that show their own message pass false).
     */
    public static void copyToClipboard(Context context, String text, boolean showToast) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        if (showToast) {
            ToastManager.getInstance().show(text);
        }
    }
}
