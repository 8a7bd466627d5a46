package app.presenter.photo;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.ralrivia.base.bean.community.PhotoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.client.base.list.presenter.ListPresenter;
import app.common.lib.utils.ThreadUtils;
import app.lib.base.helper.thread.BackgroundExecutor;
import app.photo.ui.ChoiceCameraPhotoFragment;
import app.util.AppLauncher;
import app.view.photo.ChoicePhotoView;
import core.app.base.manager.photo.PhotoSelectManager;
import net.response.ApiResponse;

/**
 * The photo picker: lists the device's pictures (newest first, those over max_size left out),
 * keeps the ticked ones and hands them to PhotoSelectManager on confirm. With the camera enabled
 * item 0 is the camera entry.
 * <p>
 * Arguments: data_selected (photos already picked), num (photos the caller already holds),
 * max_num (photos in all), support_camera, max_size (bytes; 0 = any size).
 */
public class ChoicePhotoPresenter extends ListPresenter<ChoicePhotoView, PhotoBean> {

    /**
     * The ticked photos, in the order they were ticked.
     */
    public ArrayList<PhotoBean> selected = new ArrayList<>();
    public int num;
    public int maxNum;
    public boolean supportCamera;
    public long maxSize;
    /**
     * Where the camera writes the photo being taken.
     */
    public File cameraFile;

    @Override
    public void onCreate(Bundle arguments) {
        ArrayList<PhotoBean> photos = arguments.getParcelableArrayList("data_selected");
        if (photos != null) {
            selected.addAll(photos);
        }
        num = arguments.getInt("num");
        maxNum = arguments.getInt("max_num");
        supportCamera = arguments.getBoolean("support_camera");
        maxSize = arguments.getLong("max_size");
    }

    /**
     * The pictures come in one answer.
     */
    @Override
    public boolean supportsPaging() {
        return false;
    }

    @Override
    public void openDetail(int page) {
        final ContentResolver resolver = activity.getContentResolver();
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final List<PhotoBean> photos = queryPhotos(resolver);
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ApiResponse<List<PhotoBean>> response = new ApiResponse.ResultBuilder<List<PhotoBean>>().setItems(photos).build();
                        callback.handleResult(response);
                    }
                });
            }
        });
    }

    private List<PhotoBean> queryPhotos(ContentResolver resolver) {
        List<PhotoBean> photos = new ArrayList<>();
        if (supportCamera) {
            photos.add(new PhotoBean());
        }
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE};
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return photos;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                long size = cursor.getLong(1);
                if (TextUtils.isEmpty(path) || (maxSize > 0 && size > maxSize)) {
                    continue;
                }
                PhotoBean photo = new PhotoBean(path);
                photo.selected = indexOf(selected, path) >= 0;
                photos.add(photo);
            }
        } finally {
            cursor.close();
        }
        return photos;
    }

    public boolean isSupportCamera() {
        return supportCamera;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public int getNum() {
        return num;
    }

    public long getMaxSize() {
        return maxSize;
    }

    /**
     * Ticks the photo at position, or unticks it when it is ticked.
     */
    public void selectItem(int position) {
        PhotoBean photo = view.getItems().get(position);
        if (photo.selected) {
            photo.selected = false;
            selected.remove(indexOf(selected, photo.path));
        } else {
            select(photo);
        }
        view.refreshAdapter();
    }

    /**
     * At most max_num - num photos are ticked: past that a tick is refused, except that a picker
     * of one photo swaps its pick.
     */
    private boolean select(PhotoBean photo) {
        int limit = maxNum - num;
        if (selected.size() >= limit) {
            if (limit != 1) {
                return false;
            }
            for (PhotoBean item : view.getItems()) {
                item.selected = false;
            }
            selected.clear();
        }
        photo.selected = true;
        selected.add(photo);
        return true;
    }

    private static int indexOf(List<PhotoBean> photos, String path) {
        for (int i = 0; i < photos.size(); i++) {
            if (TextUtils.equals(photos.get(i).path, path)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Opens the camera; the photo goes to a file in the app's files folder that its FileProvider
     * shares.
     */
    public void openCamera(int requestCode) {
        cameraFile = new File(activity.getExternalFilesDir("download"), "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(activity, AppLauncher.FILE_PROVIDER_AUTHORITY, cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The camera is done: the taken photo is shown for confirmation; its result comes back under
     * requestCode.
     */
    public void handleCameraPhoto(int requestCode) {
        hideLoading();
        ChoiceCameraPhotoFragment.start(activity, cameraFile.getAbsolutePath(), requestCode);
    }

    /**
     * The taken photo was confirmed: it joins the picks, which are handed over.
     */
    public void onCameraResult() {
        select(new PhotoBean(cameraFile.getAbsolutePath()));
        confirmSelection();
    }

    /**
     * The picks as the large preview left them.
     */
    public void setSelectedPhotos(ArrayList<PhotoBean> photos) {
        selected.clear();
        selected.addAll(photos);
        for (PhotoBean item : view.getItems()) {
            item.selected = item.path != null && indexOf(photos, item.path) >= 0;
        }
        view.refreshAdapter();
    }

    /**
     * Hands the picks to PhotoSelectManager's listeners and closes the picker.
     */
    public void confirmSelection() {
        PhotoSelectManager.getInstance().dispatch(selected.toArray(new PhotoBean[0]));
        activity.finish();
    }
}
