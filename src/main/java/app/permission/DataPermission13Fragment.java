/*
 * Obtains persistent Storage Access Framework access to one package's folder under Android/data or
 * Android/obb. launchPermissionPage stores the caller's callbacks in the shared
 * ArchiveResultNotifier and opens this page. onPageStart then either shows the explanation dialog,
 * if all-files access is granted, or sends the user to the all-files settings screen and retries
 * after that returns. The folder picker result is accepted only for the exact package folder, and
 * both outcomes report through the notifier, reset it and close the page.
 */
package app.permission;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import com.ralrivia.tool.app.App;

import app.modules.base.helper.DialogManager;
import app.core.base.helper.Logger;
import app.main.base.helper.permission.FloatingPermissionChecker;
import app.navigation.ActivityNavigator;
import app.ui.list.AppFragment;
import app.dialog.DataPermissionDialog;
import app.callback.action.OutcomeListener;
import app.archive.result.ArchiveResultNotifier;
import app.ui.file.PackageFileFragment;
import app.tracking.DocumentTreeUtils;
import app.presenter.praise.PraiseView;

import java.io.File;

public class DataPermission13Fragment extends AppFragment<PackageFileFragment> implements PraiseView {
    public static final String TAG = "VSAndroidDataPermission13Fragment";
    /**
     * These request codes let onActivityResult tell a return from the settings screen apart from a
     * return from the folder picker.
     */
    public static final int REQUEST_MANAGE_STORAGE = 111;
    public static final int REQUEST_SAF_ACCESS = 112;
    public static final String DATA_DIR = "Android/data";
    public static final String OBB_DIR = "Android/obb";
    /**
     * Both are set in onPageStart from the presenter. pickFolder and onActivityResult rely on
     * packageName, and the missing-folder branch of requestSafAccess relies on dataPath.
     */
    public String dataPath, packageName;

    /**
     * Targets external storage plus Android/data/<package>, or the obb counterpart, as chosen by
     * presenter.isData().
     */
    private void pickFolder() {
        requestSafAccess(new File(Environment.getExternalStorageDirectory(), buildPath(packageName, presenter.isData())));
    }

    /**
     * Opens the folder picker at the best starting point. If the package folder is missing, the
     * picker starts at the parent data or obb tree, and the package name is put on the clipboard
     * for the user to paste as the new folder's name. If the folder exists and tree access is
     * already held, access is granted at once with no picker.
     */
    private void requestSafAccess(File f) {
        Uri uri;
        if (!f.exists()) {// 目录不存在时复制包名并提示用户
            ClipboardManager clipboardManager = (ClipboardManager) activity.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData data = ClipData.newPlainText("", packageName);
            clipboardManager.setPrimaryClip(data);
            Toast.makeText(activity, "已为您复制好包名，请直接黏贴新建文件夹", Toast.LENGTH_SHORT).show();
            App.getAppInstance().onUpdateFinished();

            Uri treeUri = DocumentTreeUtils.toTreeUri(dataPath);
            DocumentFile documentFile = DocumentFile.fromTreeUri(activity, treeUri);
            // The DocumentFile's URI becomes the picker's initial location.
            uri = documentFile.getUri();
        } else {
            if (DocumentTreeUtils.hasTreeAccess(activity, DocumentTreeUtils.toTreeUri(f.getAbsolutePath()))) {
                Toast.makeText(activity, "已授权", Toast.LENGTH_SHORT).show();
                onAccessGranted();
                return;
            }

            uri = DocumentTreeUtils.toDocumentUri(f.getAbsolutePath());
        }
        DocumentTreeUtils.startSafRequest(activity, REQUEST_SAF_ACCESS, uri);
    }

    /**
     * Both outcomes of the floating permission request continue to pickFolder, so a refusal still
     * leads to the picker.
     */
    private void checkAndRequestAccess() {
        if (FloatingPermissionChecker.check(activity)) {
            pickFolder();
        } else {
            FloatingPermissionFragment.requestPermission(activity, new Runnable() {
                @Override
                public void run() {
                    pickFolder();
                }
            }, new Runnable() {
                @Override
                public void run() {
                    pickFolder();
                }
            });
        }
    }

    /**
     * Example: package com.example.game with isData true gives Android/data/com.example.game; with
     * isData false it gives Android/obb/com.example.game.
     */
    private String buildPath(String packageName, boolean isData) {
        return String.format("%s/%s/%s", "Android", isData ? "data" : "obb", packageName);
    }

    /**
     * onGranted is run without a null check, so it must be non-null; onDenied may be null. The
     * listener is set before the page opens so that either outcome finds it.
     */
    public static void launchPermissionPage(Context context, boolean isData, boolean isArchive, String packageName, boolean exists,
                                            final Runnable onGranted, final Runnable onDenied) {
        ArchiveResultNotifier.getInstance().setOutcomeListener(new OutcomeListener() {
            @Override
            public void onSuccess() {
                onGranted.run();
            }

            @Override
            public void onFail() {
                if (onDenied != null) {
                    onDenied.run();
                }
            }
        });

        Intent intent = new Intent();
        intent.putExtra("f_translucent", 1);
        intent.putExtra("is_data", isData);
        intent.putExtra("is_archive", isArchive);
        intent.putExtra("package_name", packageName);
        intent.putExtra("file_exists", exists);
        ActivityNavigator.open(context, DataPermission13Fragment.class, intent);
    }

    /**
     * allFilesAccess 为 true 时检查“所有文件访问权限”，否则检查存储写入权限
     */
    public boolean hasStoragePermission(boolean allFilesAccess) {
        if (allFilesAccess) {
            // The all-files check asks AppOpsManager for the op mapped from
            // MANAGE_EXTERNAL_STORAGE and accepts only MODE_ALLOWED, so any other mode counts as
            // not granted.
            AppOpsManager appOps = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOps.checkOp(AppOpsManager.permissionToOp(Manifest.permission.MANAGE_EXTERNAL_STORAGE),
                    Binder.getCallingUid(),
                    activity.getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        } else {
            // Below Android 6 storage permissions are granted at install, so there is nothing to
            // check.
            return true;
        }
    }

    public void onAccessFailed() {
        // Locks on the class object, which onAccessGranted also uses, so a failure and a grant
        // cannot interleave their notify, reset and finish steps.
        synchronized (DataPermission13Fragment.class) {
            ArchiveResultNotifier.getInstance().onFail();
            ArchiveResultNotifier.getInstance().reset();
            App.getAppInstance().onSettingsChanged();
            finishPage();
        }
    }

    public void onAccessGranted() {
        synchronized (DataPermission13Fragment.class) {
            ArchiveResultNotifier.getInstance().onSuccess();
            ArchiveResultNotifier.getInstance().reset();
            App.getAppInstance().onSettingsChanged();
            finishPage();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return from the all-files settings screen goes on to the picker only if access is now
        // granted; otherwise nothing more is started here.
        if (REQUEST_MANAGE_STORAGE == requestCode) {
            if (hasStoragePermission(true)) {
                pickFolder();
            }
        } else if (REQUEST_SAF_ACCESS == requestCode) {
            // A cancelled picker returns no data, which counts as a failure.
            if (data == null) {
                onAccessFailed();
                return;
            }

            // Only the package folder itself counts: another folder the user picks is a failure.
            Uri uri = data.getData();
            if (uri == null || !uri.equals(DocumentTreeUtils.toTreeUri(new File(Environment.getExternalStorageDirectory(),
                    buildPath(packageName, presenter.isData())).getAbsolutePath()))) {
                onAccessFailed();
                return;
            }
            Logger.log(TAG, uri.toString());

            // Only the read and write grant bits, the low two intent flags, are kept, since those
            // are the modes takePersistableUriPermission accepts. Persisting the grant keeps
            // access after restarts.
            int flags = data.getFlags() & 3;
            activity.getContentResolver().takePersistableUriPermission(uri, flags);
            Toast.makeText(activity, "授权成功", Toast.LENGTH_SHORT).show();
            onAccessGranted();
        }
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public void onPageStart() {
        // Cached here for pickFolder and onActivityResult.
        packageName = presenter.getPackageName();
        if (presenter.isData()) {
            dataPath = DATA_DIR;
        } else {
            dataPath = OBB_DIR;
        }

        // With all-files access, confirming the explanation dialog leads to the picker, and
        // cancelling it reports failure and closes the page.
        if (hasStoragePermission(true)) {
            DataPermissionDialog dialog = new DataPermissionDialog(activity)
                    .setCallback(new DataPermissionDialog.PermissionCallback() {

                        @Override
                        public void onConfirm() {
                            checkAndRequestAccess();
                        }

                        @Override
                        public void onCancel() {
                            onAccessFailed();
                        }
                    });
            dialog.setArchiveMode(presenter.isArchive());
            // setCreateMode receives the file_exists extra given to launchPermissionPage.
            dialog.setCreateMode(presenter.isFileExists());
            DialogManager.getInstance().show(activity, dialog);
        } else {
            // Without all-files access, the system settings screen for this package is opened, and
            // its return arrives as REQUEST_MANAGE_STORAGE. Any exception from starting it is
            // swallowed.
            try {
                Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                startActivityForResult(intent, REQUEST_MANAGE_STORAGE);
            } catch (Exception ignored) {
            }
        }
    }
}
