package app.download.archive;

import com.ralrivia.toca.R;

import app.download.task.DownloadTask;
import app.download.task.FileFilterTask;

public class GameArchiveHandler extends ArchiveDownloadHandler<FileFilterTask> {
    public static volatile GameArchiveHandler instance;

    public static final GameArchiveHandler getInstance() {
        if (instance == null) {
            synchronized (GameArchiveHandler.class) {
                if (instance == null) {
                    instance = new GameArchiveHandler();
                }
            }
        }
        return instance;
    }

    // 在有低版本的时候显示对应的信息
    @Override
    public void handleLowVersion(final DownloadTask task) {
        showDialogForTask(
                task,
                task.context.getResources().getString(R.string.dlg_game_version_low),
                0,
                0,
                0,
                R.drawable.icon_down_continue,
                new Runnable() {
                    @Override
                    public void run() {
                        // 强行继续下载
                        startArchiveDownload(task);
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        // 终止下载，关闭加载弹窗
                        task.failed = true;
                        task.isStopped = true;
                        onDownloadFailed(task);
                    }
                });
    }
}
