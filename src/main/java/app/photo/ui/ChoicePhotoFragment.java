/*
 * A photo grid picker that enforces selection limits and can start the camera. `openPicker` asks
 * for storage permission and only then opens the screen with the camera flag, the limits (num,
 * max_num, max_size) and the photos already selected. Inside, a three-column grid shows the items.
 * Taps go through `onItemChecked` either to the camera or to the presenter's `selectItem`, and
 * `openPreview` opens `ViewLargeImageFragment` on the list without item 0. Results come back
 * through `onActivityResult`, keyed by the three request codes, and the confirm menu item ends the
 * flow through `confirmSelection`.
 */
package app.photo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.buildinfo.Res;
import app.ui.list.RefreshListFragment;

import com.ralrivia.base.bean.community.PhotoBean;
import com.ralrivia.base.bean.permission.PermissionBean;

import app.adapter.photo.PhotoChoiceAdapter;
import app.permission.PermissionCallback;
import app.view.photo.ChoicePhotoView;
import app.presenter.photo.ChoicePhotoPresenter;
import app.navigation.ActivityNavigator;
import core.ui.recycler.ListAdapter;

import java.util.ArrayList;

/**
 * Grid photo picker. Item 0 is never a previewable photo: openPreview skips it, and position 0
 * can open the camera.
 */
public class ChoicePhotoFragment extends RefreshListFragment<ChoicePhotoPresenter, PhotoBean> implements ChoicePhotoView {
    /**
     * `REQUEST_CAMERA` tags the raw capture, `REQUEST_CAMERA_DONE` tags the follow-up that
     * `handleCameraPhoto` starts, and `REQUEST_PREVIEW` tags the large-image preview. The three
     * values must stay distinct because `onActivityResult` switches on them.
     */
    public static final int REQUEST_CAMERA = 10;
    public static final int REQUEST_CAMERA_DONE = 11;
    public static final int REQUEST_PREVIEW = 1111;

    public static void openPicker(final Context context,
                                  final boolean supportCamera,
                                  final int num,
                                  final int maxNum,
                                  final long maxSize,
                                  final ArrayList<PhotoBean> selected) {
        // The intent is built and the screen started only inside the success callback, so the
        // picker opens only after storage permission has been granted.
        new PermissionBean().addStoragePermission().setCallback(new PermissionCallback() {
                    @Override
                    public void onCheckPermissionSuccess() throws RemoteException {
                        Intent intent = new Intent();

                        // The selected list uses the same "data_selected" key that the preview
                        // result is read back from in `onActivityResult`.
                        intent.putParcelableArrayListExtra("data_selected", selected);
                        intent.putExtra("num", num);
                        intent.putExtra("max_num", maxNum);
                        intent.putExtra("support_camera", supportCamera);
                        intent.putExtra("has_title", true);
                        intent.putExtra("f_translucent", 0);
                        intent.putExtra("max_size", maxSize);
                        ActivityNavigator.start(context, ChoicePhotoFragment.class, intent);
                    }
                })
                .request(context);

    }

    @Override
    public LinearLayoutManager createLayoutManager() {
        // Fixes the grid at three columns. `GridLayoutManager` is a subclass of
        // `LinearLayoutManager`, so it satisfies the declared return type.
        return new GridLayoutManager(activity, 3);
    }

    @Override
    public CharSequence getTitle() {
        return getString(Res.StringRes.text_select_pic_title);
    }

    @Override
    public int getMenuRes() {
        return Res.MenuRes.menu_choice_photo;
    }

    @Override
    public void onItemChecked(int position) {
        // Position 0 opens the camera only when the camera is supported, and only after both camera
        // and storage permission. Otherwise, including position 0 without camera support, the
        // position goes to selectItem.
        if (position == 0 && presenter.isSupportCamera()) {
            // The tip string covers both permissions because the camera path needs camera access
            // and storage access together.
            new PermissionBean().setTip(getResources().getString(Res.StringRes.toast_permission_storage_and_camera)).addCameraPermission().addStoragePermission().setCallback(new PermissionCallback() {
                        @Override
                        public void onCheckPermissionSuccess() {
                            presenter.openCamera(REQUEST_CAMERA);
                        }
                    }).request(activity);
        } else {
            presenter.selectItem(position);
        }
    }

    @Override
    public void showEmptyState() {
        // An empty result only hides the loading indicator; no separate empty view is shown here.
        hideLoading();
    }

    @Override
    public void openPreview(int position) {
        // Item 0 is never part of the preview. `previewList` is `items` from index 1 onward, so a
        // grid position maps to preview index position - 1. For example, tapping grid position 4
        // opens preview page 3, which is items.get(4). If the list holds only item 0, nothing
        // opens.
        if (position > 0) {
            ArrayList<PhotoBean> previewList = new ArrayList<>();
            if (items != null && items.size() > 1) {
                for (int i = 1; i < items.size(); i++) {
                    previewList.add(items.get(i));
                }
                ViewLargeImageFragment.startPreview(activity, previewList, presenter.getMaxNum(), position - 1, presenter.getNum(), presenter.getMaxSize(), REQUEST_PREVIEW);
            }
        }
    }

    @Override
    public ListAdapter<PhotoBean> createAdapter() {
        PhotoChoiceAdapter adapter = new PhotoChoiceAdapter();
        adapter.setSupportCamera(presenter.isSupportCamera());
        adapter.setListener(this);
        return adapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than `RESULT_OK` is ignored for all three request codes, so a cancelled
        // camera or preview leaves the selection as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA:
                    // The wait dialog is shown before camera processing starts and is not
                    // dismissed in this method. Processing finishes under `REQUEST_CAMERA_DONE`,
                    // which is then routed to `onCameraResult`.
                    showLoadingDialog(getString(Res.StringRes.dlg_wait_for_camera));
                    presenter.handleCameraPhoto(REQUEST_CAMERA_DONE);
                    break;
                case REQUEST_CAMERA_DONE:
                    presenter.onCameraResult();
                    break;
                case REQUEST_PREVIEW:
                    // The preview screen returns its selection under "data_selected", and it
                    // replaces the presenter's selection as a whole.
                    presenter.setSelectedPhotos(data.getParcelableArrayListExtra("data_selected"));
                    break;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (Res.IdRes.menu_choice_photo == item.getItemId()) {
            presenter.confirmSelection();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(LayoutInflater inflater, View rootView) {
        super.onViewCreated(inflater, rootView);
        // Sets 10-unit gaps on both axes with a transparent divider, so the spacing shows as blank
        // space between grid cells. Pull-to-refresh is turned off for this list.
        recyclerView.setDividerHeight(10.0F);
        recyclerView.setDividerWidth(10.0F);
        recyclerView.setHorizontalDrawable(getResources().getDrawable(Res.ColorRes.color_transparent));
        disableRefresh();
    }

    @Override
    public String getPageName() {
        return "ChoicePhotoFragment";
    }
}
