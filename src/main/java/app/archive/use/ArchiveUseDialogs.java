/*
 * Supplies the dialogs that ArchiveUseBase's use flow calls. runAfterCheck continues at once, and
 * showGameOpenNotice asks to close the running game before requesting data access. showUseConfirm
 * builds a confirmation with highlighted parts that starts the use flow, and handleLowVersion lets
 * the user continue despite an older game or fail the task. After success, the start-game dialog
 * appears only when the game isn't on external storage. One lazily created instance is shared.
 */
package app.archive.use;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.ralrivia.base.app.BaseApplication;
import com.ralrivia.toca.R;

import app.archive.transfer.ArchiveTaskHelper;
import app.download.task.DownloadTask;
import app.download.task.FileFilterTask;
import app.floating.plugin.GamePluginHandler;
import app.settings.PluginLocator;

import app.buildinfo.text.SpanUtils;

/**
 * 存档使用任务
 */
public class ArchiveUseDialogs extends ArchiveUseBase<FileFilterTask> {

    public static volatile ArchiveUseDialogs instance = null; // 单例对象

    @Override
    public void runAfterCheck(DownloadTask task, Runnable runnable) {
        // No extra check: the runnable runs synchronously on the caller's thread.
        runnable.run();
    }

    @Override
    public void showGameOpenNotice(DownloadTask task) {
        // 游戏正在运行时提示用户确认
        Context context = task.context;
        String gameName = context.getString(R.string.tk_game_name);
        SpannableStringBuilder builder1 = new SpannableStringBuilder();
        builder1.append(context.getResources().getString(R.string.dlg_game_is_open, gameName));
        builder1.append("\n\n");
        // from1 and to1 bracket only the reuse notice, so the colour span covers just that text.
        int from1 = builder1.length();
        builder1.append(context.getResources().getString(R.string.dlg_archive_reuse_notice));
        int to1 = builder1.length();
        SpanUtils.setSpan(builder1, new ForegroundColorSpan(0xFF0055FF), from1, to1);
        showChoiceDialog(context, task.isFloating(), builder1, R.drawable.icon_dlg_archive_tk_cancel, 0, R.drawable.icon_dlg_archive_tk_sure, 0, new Runnable() {
            @Override
            public void run() {
                // On confirm, the game with the fixed package name is exited and then data access
                // is requested; cancel passes null and nothing follows.
                GamePluginHandler.getInstance().exitGame("com.tocaboca.tocalifeworld");
                requestDataAccess(task);
            }
        }, null);
    }

    @Override
    public void showUseConfirm(DownloadTask task) {
        // External storage selects the _vs variants of parts 3 and 5 of the message.
        boolean isPlugin = PluginLocator.getInstance().isOnExternalStorage();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(ArchiveTaskHelper.getAppString(R.string.dlg_archive_use_notice_1));
        // Each from/to pair is taken around one appended piece, so its span covers exactly that
        // piece; e.g. the archive name spans from the end of part 1 to the end of the name.
        int from1 = builder.length();
        builder.append(task.archive.archiveName);
        int to1 = builder.length();
        SpanUtils.setSpan(builder, new ForegroundColorSpan(0xFF0055FF), from1, to1);
        builder.append(ArchiveTaskHelper.getAppString(R.string.dlg_archive_use_notice_2));
        int from2 = builder.length();
        builder.append(ArchiveTaskHelper.getAppString(isPlugin ? R.string.dlg_archive_use_notice_3_vs : R.string.dlg_archive_use_notice_3));
        int to2 = builder.length();
        SpanUtils.setSpan(builder, new ForegroundColorSpan(0xFF0055FF), from2, to2);
        builder.append(ArchiveTaskHelper.getAppString(R.string.dlg_archive_use_notice_4));
        int from3 = builder.length();
        builder.append(ArchiveTaskHelper.getAppString(isPlugin ? R.string.dlg_archive_use_notice_5_vs : R.string.dlg_archive_use_notice_5));
        int to3 = builder.length();
        SpanUtils.setSpan(builder, new ForegroundColorSpan(0xFF0055FF), from3, to3);
        builder.append(ArchiveTaskHelper.getAppString(R.string.dlg_archive_use_notice_6));
        builder.append("\n\n");
        int from4 = builder.length();
        builder.append(ArchiveTaskHelper.getAppString(R.string.dlg_archive_notice_game_is_open_2));
        int to4 = builder.length();
        SpanUtils.setSpan(builder, new ForegroundColorSpan(0xFF0055FF), from4, to4);
        // Confirm starts the use flow; no cancel action is given.
        showDialogForTask(task, builder, 0, 0, 0, 0, new Runnable() {
            @Override
            public void run() {
                startUseFlow(task);
            }
        }, null);
    }

    @Override
    public void showSuccessDialog(DownloadTask task) {
        // The progress dialog closes first; on external storage nothing else is shown.
        task.dismissDialog();
        if (!PluginLocator.getInstance().isOnExternalStorage()) {
            showDialogForTask(task, BaseApplication.instance.getString(R.string.toast_archive_use_success_2), R.drawable.icon_wait, R.drawable.icon_dlg_btn_left, R.drawable.icon_start_game, R.drawable.icon_dlg_btn_right, new Runnable() {
                @Override
                public void run() {
                    startGame(task);
                }
            }, new Runnable() {
                @Override
                public void run() {

                }
            });
        }
    }

    @Override
    public void handleLowVersion(DownloadTask task) {
        // Continue skips the remaining checks and requests data access; cancel marks the task
        // failed and stopped, notifies, and records a failed result.
        showDialogForTask(task, task.context.getResources().getString(R.string.dlg_game_version_low), 0, 0, 0, R.drawable.icon_down_continue, new Runnable() {
            @Override
            public void run() {
                requestDataAccess(task);
            }
        }, new Runnable() {
            @Override
            public void run() {
                task.failed = true;
                task.isStopped = true;
                task.notifyFail();
                onUseResult(task, false);
            }
        });
    }

    // 获取单例对象
    public static final ArchiveUseDialogs getInstance() {
        // The outer check avoids locking once created; the inner check stops two racing threads
        // from each building an instance.
        if (instance == null) {
            synchronized (ArchiveUseDialogs.class) {
                if (instance == null) {
                    instance = new ArchiveUseDialogs();
                }
            }
        }
        return instance;
    }

}
