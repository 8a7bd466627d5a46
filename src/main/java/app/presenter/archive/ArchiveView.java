package app.presenter.archive;

import app.download.task.Archive;

import base.mvp.view.CameraPhotoView;

/**
 * Camera-photo view extended with download-state, praise and single-archive display hooks.
 */
public interface ArchiveView extends CameraPhotoView {
    void refreshDownState(Archive archive);


    void refreshPraise(String resolvedId);

    void showArchive(Archive archive);

}
