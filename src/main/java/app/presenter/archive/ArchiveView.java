package app.presenter.archive;

import app.download.task.Archive;

import base.mvp.view.BaseView;

/**
 * Base view extended with download-state, praise and single-archive display hooks.
 */
public interface ArchiveView extends BaseView {
    void refreshDownState(Archive archive);


    void refreshPraise(String resolvedId);

    void showArchive(Archive archive);

}
