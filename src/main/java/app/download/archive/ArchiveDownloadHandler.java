package app.download.archive;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.Html;
import android.view.View;

import com.ralrivia.toca.R;
import com.ralrivia.tool.bean.archive.ArchiveDownloadFileBean;

import app.archive.hub.ArchiveEventHub;
import app.archive.listener.ArchiveResultListener;
import app.archive.request.ShareDownloadRequest;
import app.archive.store.ArchiveDownDao;
import app.archive.transfer.ArchiveTaskHelper;
import app.buildinfo.dialog.BaseDialog;
import app.modules.base.helper.DialogManager;
import app.core.base.helper.HttpDownloader;
import app.core.base.helper.Logger;
import app.client.base.manager.login.LoginManager;
import app.base.listener.DownloadProgressListener;
import app.core.base.utils.FileUtils;
import app.core.base.utils.IntentLauncher;
import app.modules.base.utils.PackageUtils;
import app.common.lib.utils.ThreadUtils;
import app.modules.base.utils.ToastManager;
import e.a.b.download.plugin.LaunchType;
import e.a.b.download.plugin.MediaFileUtils;
import e.a.b.download.plugin.OperateType;
import app.download.task.Archive;
import app.download.task.DownloadTask;
import app.floating.dialog.ArchiveProgressDialog;
import app.game.trial.TrialConfig;
import app.settings.ConfigStore;
import app.settings.PluginLocator;

public abstract class ArchiveDownloadHandler<T> extends ArchiveTaskHelper<T> {
    private void notifyDownloadSuccess(DownloadTask task) {
        // 回调给调用方
        if (task.listener != null) {
            try {
                task.listener.onDownloadSuc();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 发送下载成功的通知
        ArchiveEventHub.getInstance().onSelect(task.archive);
    }

    // 展示下载中的加载弹窗
    private void showDownloadDialog(final DownloadTask task) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (task.isFloating()) {
                    task.progressDialog = new ArchiveProgressDialog(task.context);
                    task.progressDialog.setCompleted(task.isFinished());
                    task.progressDialog.setCancelled(task.isEnabled());
                    task.progressDialog.setTitle(task.context.getResources().getString(R.string.dlg_archive_down_title));
                    task.progressDialog.setNotice(task.context.getResources().getString(R.string.dlg_archive_down_notice));
                    task.progressDialog.setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            task.isStopped = true;
                            task.progressDialog.dismiss();
                        }
                    });
                    task.progressDialog.show();
                } else {
                    task.appProgressDialog = new app.dialog.ArchiveProgressDialog(task.context);
                    task.appProgressDialog.setFinished(task.isFinished());
                    task.appProgressDialog.setFailed(task.isEnabled());
                    task.appProgressDialog.setTitle(task.context.getResources().getString(R.string.dlg_archive_down_title));
                    task.appProgressDialog.setDesc(task.context.getResources().getString(R.string.dlg_archive_down_notice));
                    task.appProgressDialog.setOnCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            task.isStopped = true;
                            DialogManager.getInstance()
                                    .dismiss(task.context);
                        }
                    });
                    dispatchPrompt(ArchiveDownloadHandler.this, task.context, task.appProgressDialog);
                }
            }
        });
    }

    public static void callDownload(ArchiveDownloadHandler handler, DownloadTask task) {
        handler.executeTask(task);
    }

    public static void dispatchProgress(
            ArchiveDownloadHandler handler,
            DownloadTask task,
            long reported,
            long total,
            boolean progress,
            boolean completed) {
        handler.onDownloadProgress(task, reported, total, progress, completed);
    }

    public static void dispatchPrompt(ArchiveDownloadHandler handler, Context context, BaseDialog dialog) {
        handler.showDialog(context, dialog);
    }

    // 下载前检查试用限制
    private void promptBeforeDownload(
            final Context context,
            LaunchType type,
            final Runnable disposer) {
        // 已安装 com.garnorio.market 时直接执行下一步
        if (PackageUtils.getPackageInfo("com.garnorio.market") != null) {
            disposer.run();
            return;
        }
        // 如果没有限制，直接执行下一步
        final TrialConfig trialConfig = ConfigStore.getInstance().getConfig();
        if (!trialConfig.isTrialLimited()) {
            disposer.run();
            return;
        }
        // 检查下载记录，如果没超限，直接执行下一步
        int downloadCount = ArchiveDownDao.queryAllRecords().size();
        if (trialConfig.trialCopyLimit > 0
                && trialConfig.trialCopyLimit > downloadCount) {
            disposer.run();
            return;
        }
        // 否则弹窗提示，不执行下一步
        showChoiceDialog(context,
                type == null ? false : LaunchType.TYPE_FLOATING.equals(type),
                Html.fromHtml(trialConfig.trialEndTips),
                0,
                R.drawable.icon_close,
                0,
                R.drawable.icon_goto_search,
                new Runnable() {
                    @Override
                    public void run() {
                        IntentLauncher.openUrl(context, ConfigStore.getInstance().getConfig().goSiteUrl);
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        // 取消，不做处理
                    }
                });
    }

    // 处理下载进度
    private void onDownloadProgress(
            final DownloadTask task,
            final long reported,
            final long total,
            final boolean progress,
            final boolean completed) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.log("downloadSuccess", reported, task.totalBytes);
                long currTime = System.currentTimeMillis();
                if (currTime - task.lastProgressTime > 50L) {
                    task.lastProgressTime = currTime;
                    task.updateProgress(reported, task.totalBytes);
                }
                if (completed) {
                    // 文件下完了，提示并处理下载完成
                    ToastManager.getInstance().showToast(R.string.toast_archive_down_success);
                    task.dismissDialog();
                    onDownloadFinished(task);
                }
            }
        });
    }

    // 开始下载存档
    public void startDownload(
            final Context context,
            final String packageName,
            final Archive archive,
            final OperateType loadingDialog,
            final LaunchType launchType,
            final ArchiveResultListener listener
    ) {
        promptBeforeDownload(context, launchType, new Runnable() {
            @Override
            public void run() {
                DownloadTask task = new DownloadTask(packageName);
                task.context = context;
                task.packageName = packageName;
                task.operateType = OperateType.TYPE_DOWN;
                task.archive = archive;
                task.dialog = loadingDialog;
                task.launchType = launchType;
                task.listener = listener;
                callDownload(ArchiveDownloadHandler.this, task);
            }
        });
    }

    public void startAppDownload(
            final Context context,
            final String packageName,
            final Archive archive,
            final OperateType loadingDialog,
            final ArchiveResultListener listener
    ) {
        startDownload(context, packageName, archive, loadingDialog, LaunchType.TYPE_APP, listener);
    }

    // 下载存档文件
    public void startArchiveDownload(final DownloadTask task) {
        // 下载文件路径
        task.tempFile = MediaFileUtils.getLocalFile(task.archive);
        task.totalBytes = task.archive.archiveSize;
        showDownloadDialog(task);
        // 如果本地已经存在完整文件，直接按下载完成处理
        if (task.totalBytes > 0 && task.tempFile.length() >= task.totalBytes) {
            onDownloadProgress(task, task.totalBytes, task.totalBytes, false, true);
            return;
        }
        HttpDownloader.download(task.archive.archiveUrl, task.tempFile, new DownloadProgressListener() {
            @Override
            public void onProgress(long offset, long length, boolean progress) {
                dispatchProgress(ArchiveDownloadHandler.this, task, offset, length, true, progress);
            }

            @Override
            public boolean isCancelled() {
                return task.isStopped;
            }

            @Override
            public void onFail() {
                task.failed = true;
                onDownloadFailed(task);
            }
        });
    }

    public void resumeDownload(DownloadTask task) {
        if (!task.isFinished()) {
            task.isEnabled();
        }
    }

    public void onDownloadFinished(DownloadTask task) {
        // 上报存档下载
        submitDownloadRecord(task.archive);
        // 保存下载记录
        addToDownloadQueue(task.archive);
        // 通知下载成功
        notifyDownloadSuccess(task);
    }

    // 下载前检查游戏安装与版本
    @Override
    public void onDownloadReady(DownloadTask task) {
        if (!PluginLocator.getInstance().isInstalled()) {
            showGameNotInstalledNotice(task);
            return;
        }
        PackageInfo packageInfo = PackageUtils.getPackageInfo(task.packageName);
        if (task.archive.isUpgradable(packageInfo)) {
            handleLowVersion(task);
        } else {
            startArchiveDownload(task);
        }
    }

    // 处理低版本的逻辑
    public abstract void handleLowVersion(DownloadTask task);

    public void onDownloadFailed(final DownloadTask task) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                task.dismissDialog();
                if (!task.isStopped) {
                    ToastManager.getInstance().showToast(R.string.toast_archive_down_fail);
                } else {
                    ToastManager.getInstance().showToast(R.string.toast_archive_down_cancel);
                }
            }
        });
    }

    // 上报存档下载
    private void submitDownloadRecord(Archive archive) {
        if (archive == null) {
            return;
        }
        if (archive.hasValidIds()
                && archive.isPublished()) {
            // 只对已发布的存档上报
            ShareDownloadRequest request = new ShareDownloadRequest();
            request.setFileName(archive.archiveKey);
            request.setToken(LoginManager.getInstance().getToken());
            request.send();
        }
    }

    // 保存下载记录
    private void addToDownloadQueue(Archive archive) {
        if (archive == null) {
            return;
        }
        ArchiveDownloadFileBean bean = new ArchiveDownloadFileBean();
        bean.name = archive.getHashKey();
        bean.packageName = PluginLocator.getInstance().getPluginPackageName();
        bean.extraInfo = archive;
        bean.file = FileUtils.getArchiveFile(archive.getHashKey());
        ArchiveDownDao.insert(bean);
    }
}
