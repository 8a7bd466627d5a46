/*
 * Carries one archive and the presenter that asked for it until data access is granted. run then
 * creates an ArchiveDownloadCallback around this task and starts a TYPE_DOWN download for the
 * plugin package through GameArchiveHandler. The callback reads both package-private fields on
 * success.
 */
package app.archive.ui;

import app.download.archive.GameArchiveHandler;
import app.download.task.Archive;
import app.settings.PluginLocator;
import e.a.b.download.plugin.OperateType;

public class ArchiveDownloadTask implements Runnable {

    final ArchiveActionPresenter presenter;
    final Archive archive;

    public ArchiveDownloadTask(ArchiveActionPresenter presenter, Archive archive) {
        this.presenter = presenter;
        this.archive = archive;
    }

    @Override public void run() {
        ArchiveDownloadCallback callback = new ArchiveDownloadCallback(this);
        GameArchiveHandler.getInstance().startAppDownload(ArchiveActionPresenter.getActivityForDownload(presenter),
                PluginLocator.getInstance().getPluginPackageName(),
                archive,
                OperateType.TYPE_DOWN,
                callback);
    }

}
