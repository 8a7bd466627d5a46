package app.buildinfo.photo;

import core.app.base.manager.photo.PhotoSelectManager;

/**
 * The photo picker's results under the name the share dialog uses; getInstance() is the shared
 * PhotoSelectManager.
 */
public class PhotoManager extends PhotoSelectManager {

    public interface PhotoCallback extends OnPhotoSelectListener {
    }
}
