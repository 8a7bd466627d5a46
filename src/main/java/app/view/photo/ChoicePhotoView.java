package app.view.photo;

import com.ralrivia.base.bean.community.PhotoBean;

import base.mvp.view.ListView;

/**
 * The photo picker grid.
 */
public interface ChoicePhotoView extends ListView<PhotoBean> {

    /**
     * The tick (or the camera entry) of the item at position was tapped.
     */
    void onItemChecked(int position);

    /**
     * The picture of the item at position was tapped: show it large.
     */
    void openPreview(int position);

    @Override
    void showEmptyState();
}
