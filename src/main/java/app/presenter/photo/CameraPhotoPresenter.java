package app.presenter.photo;

import android.app.Activity;

import base.mvp.view.CameraPhotoView;
import lib.presenter.BasePresenter;

/**
 * Confirms a photo just taken with the camera. Argument "data": the photo's file.
 */
public class CameraPhotoPresenter extends BasePresenter<CameraPhotoView> {

    public String getPhotoUrl() {
        return arguments.getString("data");
    }

    /**
     * Answers RESULT_OK to the picker and closes the page.
     */
    public void confirmPhoto() {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
