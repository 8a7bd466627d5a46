/*
 * Grants access to the whole Android/data or Android/obb tree through the Storage Access
 * Framework. requestDataAccess decides whether any prompt is needed, hands Android 13 and later to
 * DataPermission13Fragment, and opens this page on Android 11 and 12. The page shows an
 * explanation dialog, launches the folder picker and accepts only the exact data or obb root.
 * Outcomes go through the shared ArchiveResultNotifier, whose success callback runs the caller's
 * action.
 */
package app.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;

import androidx.documentfile.provider.DocumentFile;

import app.modules.base.helper.DialogManager;
import app.navigation.ActivityNavigator;
import app.ui.list.AppFragment;
import app.dialog.DataPermissionDialog;
import app.callback.action.OutcomeListener;
import app.settings.PluginLocator;
import app.archive.result.ArchiveResultNotifier;
import app.ui.file.PackageFileFragment;
import app.tracking.DocumentTreeUtils;
import app.presenter.praise.PraiseView;
import app.floating.plugin.GamePluginHandler;

import java.io.File;
import java.net.URLDecoder;

public class DataPermissionFragment extends AppFragment<PackageFileFragment> implements PraiseView {

    public static final String TAG = "VSAndroidDataPermissionFragment";
    public static final int REQUEST_CODE = 1000;
    public static final String DATA_DIR = "Android/data";
    public static final String OBB_DIR = "Android/obb";

    /**
     * Both are set in onViewCreated: dataPath is the relative path a picked tree must decode to,
     * and rootUri is the prefix checked for existing access.
     */
    public String dataPath, rootUri;

    /**
     * The listener ignores denial, so the caller hears only of success.
     */
    public static void launchAccessRequest(Context context, boolean isData, boolean isArchive, final Runnable onAccessGranted) {
        ArchiveResultNotifier.getInstance().setOutcomeListener(new OutcomeListener() {
            @Override
            public void onSuccess() {
                onAccessGranted.run();
            }

            @Override
            public void onFail() {
            }
        });

        Intent intent = new Intent();
        intent.putExtra("is_data", isData);
        intent.putExtra("is_archive", isArchive);
        ActivityNavigator.open(context, DataPermissionFragment.class, intent);
    }

    /**
     * Runs onAccessGranted at once when no prompt is needed: the plugin is on external storage,
     * Android is below 11, or the plugin handler supports collecting for the package. On Android
     * 13 and later, only an existing package folder with tree access counts; otherwise
     * DataPermission13Fragment opens with file_exists false and no denial callback. On Android 11
     * and 12, access to the whole data or obb tree is checked, and the request page opens if it is
     * missing.
     */
    public static void requestDataAccess(Context context, Runnable onAccessGranted, boolean isData, boolean isArchive, String packageName) {
        if (PluginLocator.getInstance().isOnExternalStorage()) {
            onAccessGranted.run();
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !GamePluginHandler.isSupportCollect(context, packageName)) {
            String fileUri = isData ? DocumentTreeUtils.dataPathPrefix : DocumentTreeUtils.obbPathPrefix;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                File f = new File(Environment.getExternalStorageDirectory() + (isData ? "/Android/data/" : "/Android/obb/") + packageName);
                if (f.exists() && DocumentTreeUtils.hasTreeAccess(context, DocumentTreeUtils.toTreeUri(f.getAbsolutePath()))) {
                    onAccessGranted.run();
                    return;
                }
                DataPermission13Fragment.launchPermissionPage(context, isData, isArchive, packageName, false, onAccessGranted, null);
                return;
            }

            if (DocumentTreeUtils.hasPathAccess(context, fileUri)) {
                onAccessGranted.run();
            } else {
                launchAccessRequest(context, isData, isArchive, onAccessGranted);
            }
        } else {
            onAccessGranted.run();
        }
    }

    /**
     * Uses the same class lock as onAccessGranted, so the two cannot run their notify, reset and
     * finish steps at the same time.
     */
    public void onAccessDenied() {
        synchronized (DataPermissionFragment.class) {
            ArchiveResultNotifier.getInstance().onFail();
            ArchiveResultNotifier.getInstance().reset();
            finishPage();
        }
    }

    public void onAccessGranted() {
        synchronized (DataPermissionFragment.class) {
            ArchiveResultNotifier.getInstance().onSuccess();
            ArchiveResultNotifier.getInstance().reset();
            finishPage();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code is handled the same way, since this page starts only one kind of
        // request.
        if (data == null) {
            onAccessDenied();
        } else {
            Uri uri = data.getData();
            if (uri == null) {
                onAccessDenied();
                return;
            }

            String uriStr = uri.toString();
            if (uriStr.startsWith(DocumentTreeUtils.treeUriPrefix)) {
                // The part after the tree prefix is URL-decoded, so an encoded slash %2F becomes /
                // before the comparison with dataPath; any other folder is refused.
                String pathStr = uriStr.substring(DocumentTreeUtils.treeUriPrefix.length());
                if (URLDecoder.decode(pathStr).equals(dataPath)) {
                    // Only the read and write grant bits are persisted; the KITKAT check guards
                    // the API level where persistable grants exist.
                    int flags = data.getFlags() & 3;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        activity.getContentResolver().takePersistableUriPermission(uri, flags);
                    }
                    onAccessGranted();
                } else {
                    onAccessDenied();
                }
            } else {
                onAccessDenied();
            }
        }
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public void onPageStart() {

    }

    @Override
    public void onViewCreated(LayoutInflater inflater, View view) {
        super.onViewCreated(inflater, view);
        if (presenter.isData()) {
            dataPath = DATA_DIR;
            rootUri = DocumentTreeUtils.dataPathPrefix;
        } else {
            dataPath = OBB_DIR;
            rootUri = DocumentTreeUtils.obbPathPrefix;
        }

        DataPermissionDialog dialog = new DataPermissionDialog(activity)
                .setCallback(new DataPermissionDialog.PermissionCallback() {

                    @Override
                    public void onConfirm() {
                        Uri treeUri = DocumentTreeUtils.toTreeUri(dataPath);
                        DocumentFile documentFile = DocumentFile.fromTreeUri(activity, treeUri);
                        // If root access is already held, the picker is skipped and success is
                        // reported.
                        if (!DocumentTreeUtils.hasPathAccess(activity, rootUri)) {
                            DocumentTreeUtils.startSafRequest(activity, REQUEST_CODE, documentFile.getUri());
                        } else {
                            onAccessGranted();
                        }
                    }

                    @Override
                    public void onCancel() {
                        onAccessDenied();
                    }
                });
        dialog.setArchiveMode(presenter.isArchive());
        DialogManager.getInstance().show(activity, dialog);
    }
}
