package core.app.base.manager.photo;

import com.ralrivia.base.bean.community.PhotoBean;

import base.listener.BaseListenerHub;

/**
 * Hands the photos confirmed in the photo picker to whoever waits for them (share dialog, report
 * form). Every registered listener gets every selection.
 */
public class PhotoSelectManager extends BaseListenerHub<PhotoSelectManager.OnPhotoSelectListener> {

    public static volatile PhotoSelectManager instance;

    public interface OnPhotoSelectListener {
        void onPhotoSelected(PhotoBean... photos);
    }

    public static PhotoSelectManager getInstance() {
        if (instance == null) {
            synchronized (PhotoSelectManager.class) {
                if (instance == null) {
                    instance = new PhotoSelectManager();
                }
            }
        }
        return instance;
    }

    public void unregister(OnPhotoSelectListener listener) {
        removeListener(listener);
    }

    public void dispatch(final PhotoBean... photos) {
        dispatch(listeners, new ItemConsumer<OnPhotoSelectListener>() {
            @Override
            public void accept(OnPhotoSelectListener listener) {
                listener.onPhotoSelected(photos);
            }
        });
    }
}
