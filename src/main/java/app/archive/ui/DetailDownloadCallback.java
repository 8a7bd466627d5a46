package app.archive.ui;

import app.archive.listener.ArchiveResultAdapter;
import app.presenter.archive.ArchiveView;

/**
 * Runs after the detail screen's download finishes, then moves straight on to using the archive.
 */
public class DetailDownloadCallback extends ArchiveResultAdapter {

    private final DetailDownloadTask task;

    public DetailDownloadCallback(DetailDownloadTask task) {
        this.task = task;
    }

    /**
     * The view refreshes its download state first, then playArchive runs the permission check again
     * before use.
     */
    @Override public void onDownloadSuc() {
        ((ArchiveView) ArchiveListPresenter.getViewForDownload(task.presenter)).refreshDownState(task.archive);
        task.presenter.playArchive(task.archive);
    }

}
