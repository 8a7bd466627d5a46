package app.presenter.archive;

import app.download.task.Archive;

import base.mvp.view.BaseView;

/**
 * Camera-photo view extended with share, message and single-archive display hooks.
 */
public interface ArchiveView extends BaseView {
    void showShare(Archive object);


    void showMessage(String message);

    void showArchive(Archive object);

}
