package app.archive.transfer;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.ralrivia.base.app.BaseApplication;
import com.ralrivia.toca.R;

import java.io.File;

import app.archive.listener.LoadCallback;
import app.buildinfo.dialog.BaseDialog;
import app.common.lib.utils.ThreadUtils;
import app.dialog.TwoButtonNoticeDialog;
import app.download.key.KeyHolder;
import app.download.task.ConfigTask;
import app.download.task.DownloadTask;
import app.download.task.FileFilterTask;
import app.floating.dialog.ArchiveNoticeDialog;
import app.floating.plugin.GamePluginHandler;
import app.game.bridge.GameBridgeFacade;
import app.game.config.GameConfig;
import app.modules.base.helper.DialogManager;
import app.modules.base.utils.ToastManager;
import app.util.HashUtils;
import e.a.b.download.plugin.GamePluginCache;
import e.a.b.download.plugin.OperateType;

/**
 * Shared steps of the archive transfers (download, use, upload): the game config and file rules
 * of the task's game, the game checks and notices, the choice and progress dialogs, the archive
 * byte transform and the path an archive entry is written to. T is the file-rule type of the
 * transfer (FileFilterTask).
 */
public abstract class ArchiveTaskHelper<T> {

    /**
     * Progress dialogs are refreshed at this interval while a transfer runs.
     */
    public static final long PROGRESS_INTERVAL = 50;

    /**
     * Runs on the UI thread once the task holds its game config and file rules.
     */
    public abstract void onDownloadReady(DownloadTask task);

    /**
     * Loads the game config of task.packageName (the game package) and its file rules through
     * GamePluginCache, then goes on to onDownloadReady; a failed load ends the task with the
     * failure toast of its operation.
     */
    public void fetchDownloadConfig(final DownloadTask task) {
        GamePluginCache.getInstance().requestPlugin(task.packageName, new LoadCallback<ConfigTask>() {
            @Override
            public void onStart() {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastManager.getInstance().show(getFailMessage(task.operateType));
                        task.notifyFail();
                    }
                });
            }

            @Override
            public void onLoaded(GameConfig config, ConfigTask configTask) {
                task.gameConfig = config;
                task.fileFilter = (FileFilterTask) configTask;
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onDownloadReady(task);
                    }
                });
            }
        });
    }

    public void executeTask(DownloadTask task) {
        fetchDownloadConfig(task);
    }

    private static int getFailMessage(OperateType type) {
        if (type == OperateType.TYPE_USE) {
            return R.string.toast_archive_use_fail;
        }
        if (type == OperateType.TYPE_UPLOAD) {
            return R.string.toast_archive_upload_fail;
        }
        return R.string.toast_archive_down_fail;
    }

    /**
     * True when the upper-case hash of the installed game's first signing certificate is in the
     * config's sign list (an empty list accepts any game); false when the game is not installed.
     */
    public boolean checkSignature(String packageName, GameConfig config) {
        try {
            PackageInfo info = BaseApplication.instance.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            String sign = HashUtils.hash(info.signatures[0].toByteArray()).toUpperCase();
            return config.checkSign(sign);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The installed game is not a build archives can be used with.
     */
    public void showSignStartNotice(DownloadTask task) {
        showGameNotice(task, R.string.dlg_game_sign_notice);
    }

    public void showGameNotInstalledNotice(DownloadTask task) {
        showGameNotice(task, R.string.dlg_game_not_install_notice);
    }

    /**
     * Over the game (floating) the notice is a toast, in the app a notice dialog; the message
     * takes the game name.
     */
    private void showGameNotice(DownloadTask task, int resMessage) {
        if (task.isFloating()) {
            ToastManager.getInstance().show(BaseApplication.instance.getString(resMessage,
                    BaseApplication.instance.getString(R.string.tk_game_name)));
        } else {
            GamePluginHandler.getInstance().showMessageWithArg(task.context, resMessage);
        }
    }

    /**
     * The game is running (asked through the game bridge).
     */
    public boolean isReady() {
        return GameBridgeFacade.getInstance().isGameActive();
    }

    public void showDialog(Context context, BaseDialog dialog) {
        DialogManager.getInstance().show(context, dialog);
    }

    /**
     * A two-button notice: over the game the floating ArchiveNoticeDialog, in the app
     * TwoButtonNoticeDialog. Drawable ids of 0 keep the dialog's own buttons; onSure and onCancel
     * may be null.
     */
    public void showChoiceDialog(Context context, boolean floating, CharSequence message,
                                 int cancelIcon, int cancelBackground, int sureIcon, int sureBackground,
                                 final Runnable onSure, final Runnable onCancel) {
        View.OnClickListener sureListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSure != null) {
                    onSure.run();
                }
            }
        };
        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancel != null) {
                    onCancel.run();
                }
            }
        };
        if (floating) {
            ArchiveNoticeDialog dialog = new ArchiveNoticeDialog(context);
            dialog.setCancelIcon(cancelIcon).setCancelBackground(cancelBackground)
                    .setSureIcon(sureIcon).setSureBackground(sureBackground);
            dialog.setMessage(message);
            dialog.setCancelListener(cancelListener);
            dialog.setSureListener(sureListener);
            dialog.show();
        } else {
            TwoButtonNoticeDialog dialog = new TwoButtonNoticeDialog(context);
            dialog.setContentText(message);
            dialog.setCancelIconRes(cancelIcon).setCancelBackgroundRes(cancelBackground)
                    .setSureIconRes(sureIcon).setSureBackgroundRes(sureBackground);
            dialog.setCancelClickListener(cancelListener);
            dialog.setOnSureClickListener(sureListener);
            showDialog(context, dialog);
        }
    }

    public void showDialogForTask(DownloadTask task, CharSequence message,
                                  int cancelIcon, int cancelBackground, int sureIcon, int sureBackground,
                                  Runnable onSure, Runnable onCancel) {
        showChoiceDialog(task.context, task.isFloating(), message, cancelIcon, cancelBackground,
                sureIcon, sureBackground, onSure, onCancel);
    }

    /**
     * Shows task.progress of task.totalBytes in the task's progress dialog every
     * PROGRESS_INTERVAL ms, until the task is done (isDone), stopped (isStopped, failed)
     * or the count is complete.
     */
    public void pollProgress(final DownloadTask task) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                task.updateProgress(task.progress, task.totalBytes);
                if (!task.isDone && !task.isStopped && !task.failed
                        && task.progress < task.totalBytes) {
                    BaseApplication.instance.postDelayed(this, PROGRESS_INTERVAL);
                }
            }
        });
    }

    /**
     * The archive byte transform, in place: applied when the game config marks the game's archives
     * as encrypted. It is its own inverse, so packing and using call it alike.
     */
    public void sendData(DownloadTask task, byte[] data) {
        if (task.gameConfig != null && task.gameConfig.isEncrypted()) {
            KeyHolder.getInstance().transform(data);
        }
    }

    /**
     * The absolute path the archive entry task.entryPath is written to. Entries are named from the
     * game's storage root ("sdcard/Android/data/...", or "/Android/data/..."), which is
     * task.resolvedUrl here; an archive made from another package (packageName) lands in the
     * folders of targetPackage.
     */
    public String resolveArchivePath(DownloadTask task, String packageName, String targetPackage) {
        String path = task.entryPath;
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        if (path.startsWith("sdcard/")) {
            path = path.substring("sdcard/".length());
        }
        if (packageName != null && !packageName.equals(targetPackage)) {
            path = path.replace("Android/data/" + packageName + "/", "Android/data/" + targetPackage + "/")
                    .replace("Android/obb/" + packageName + "/", "Android/obb/" + targetPackage + "/");
        }
        return new File(task.resolvedUrl, path).getAbsolutePath();
    }

    /**
     * Runs the runnable on the UI thread (callers are on a worker thread).
     */
    public void postToWorker(Runnable runnable) {
        ThreadUtils.runOnUiThread(runnable);
    }

    public static String getAppString(int resId) {
        return BaseApplication.instance.getString(resId);
    }
}
