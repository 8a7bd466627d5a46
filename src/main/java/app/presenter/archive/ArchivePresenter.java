package app.presenter.archive;

import app.download.task.Archive;

import base.mvp.view.ListView;

/**
 * List view over Archive items with refresh, paging check and a row refresh by hash key.
 */
public interface ArchivePresenter extends ListView<Archive> {
    void refresh();

    boolean hasMore();

    void refreshItem(String hashKey);
}
