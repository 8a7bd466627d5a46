package app.view.photo;

import com.ralrivia.base.bean.community.PhotoBean;

import java.util.List;

import base.mvp.view.CameraPhotoView;

/**
 * The large preview of the picker's photos, with a tick per photo and a confirm button.
 */
public interface ViewLargeImageView extends CameraPhotoView {

    void showPhotos(List<PhotoBean> photos, int selectedCount, int position, boolean isSelectCurrent);

    @Override
    void refresh();

    void updateConfirm(int selectedCount, boolean isSelectCurrent);
}
