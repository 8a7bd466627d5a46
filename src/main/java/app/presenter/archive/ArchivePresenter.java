package app.presenter.archive;

import app.download.task.Archive;

import base.mvp.view.ListView;

/**
 * List view over Archive items with refresh, paging check and title setter.
 */
public interface ArchivePresenter extends ListView<Archive> {
    void refresh();

    boolean hasMore();

    void setTitle2(String title);
}
