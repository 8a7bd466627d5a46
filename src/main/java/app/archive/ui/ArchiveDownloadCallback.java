package app.archive.ui;

import app.archive.listener.ArchiveResultAdapter;
import app.presenter.archive.ArchivePresenter;

/**
 * Runs after ArchiveActionPresenter's download finishes, then moves straight on to using the
 * archive.
 */
public class ArchiveDownloadCallback extends ArchiveResultAdapter {

    private final ArchiveDownloadTask task;

    public ArchiveDownloadCallback(ArchiveDownloadTask task) {
        this.task = task;
    }

    /**
     * Refreshes the view's row for the archive's hash key, then calls playArchive, which runs the
     * permission check again.
     */
    @Override public void onDownloadSuc() {
        ((ArchivePresenter) ArchiveActionPresenter.getPresenterView(task.presenter))
                .refreshItem(task.archive.getHashKey());
        task.presenter.playArchive(task.archive);
    }

}
