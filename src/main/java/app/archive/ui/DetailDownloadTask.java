/*
 * Holds the detail presenter and one archive until data access is granted. run wraps this task in
 * a DetailDownloadCallback and starts a TYPE_DOWN download for the plugin package through
 * GameArchiveHandler, using the activity from getActivityForDownloadTask.
 */
package app.archive.ui;

import app.download.archive.GameArchiveHandler;
import app.download.task.Archive;
import app.settings.PluginLocator;
import e.a.b.download.plugin.OperateType;

public class DetailDownloadTask implements Runnable {

    final ArchiveListPresenter presenter;
    final Archive archive;

    public DetailDownloadTask(ArchiveListPresenter presenter, Archive archive) {
        this.presenter = presenter;
        this.archive = archive;
    }

    @Override public void run() {
        DetailDownloadCallback callback = new DetailDownloadCallback(this);
        GameArchiveHandler.getInstance().startAppDownload(ArchiveListPresenter.getActivityForDownloadTask(presenter),
                PluginLocator.getInstance().getPluginPackageName(),
                archive,
                OperateType.TYPE_DOWN,
                callback);
    }

}
