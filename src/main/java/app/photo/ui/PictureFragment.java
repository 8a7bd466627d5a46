/*
 * A full-screen pager for viewing photos and saving the current one to device storage.
 * `startPreview` passes the list and a start position. `onViewCreated` binds the views and
 * attaches the adapter, `onInitData` fills `photos` from the arguments and moves the pager, and
 * `onFragmentResume` refreshes the index label and the adapter. The `position` field tracks the
 * page on screen: `updateIndex` sets it on every page change, and `savePicture` uses it to pick
 * the photo to copy. Saving is reached from the save button or the adapter's `onSave` callback,
 * and both wait for storage permission.
 */
package app.photo.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ralrivia.base.activity.BaseActivity;
import com.ralrivia.base.bean.community.PhotoBean;
import com.ralrivia.base.bean.permission.PermissionBean;

import app.buildinfo.Res;
import app.ui.list.AppFragment;
import app.adapter.photo.PicturePagerAdapter;
import app.image.ImageLoader;
import app.permission.PermissionCallback;
import app.navigation.ActivityNavigator;
import app.core.common.util.FileSizeUtils;
import app.core.base.utils.FileUtils;
import app.modules.base.utils.ToastManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureFragment extends AppFragment implements ViewPager.OnPageChangeListener, PicturePagerAdapter.PictureAdapterListener {
    public ViewPager pager;
    public PicturePagerAdapter adapter;
    public int position;
    public TextView indexText;
    public TextView saveButton;
    public List<PhotoBean> photos = new ArrayList<>();

    /**
     * `position` is a zero-based index into `photos` and is restored by `onInitData`, with 0 as
     * the default.
     */
    public static void startPreview(Context context, ArrayList<PhotoBean> photos, int position) {
        Intent intent = new Intent();
        intent.setClass(context, BaseActivity.class);
        intent.putParcelableArrayListExtra("data", photos);
        intent.putExtra("position", position);
        intent.putExtra("has_title", false);
        intent.putExtra("f_translucent", 0);
        ActivityNavigator.start(context, PictureFragment.class, intent);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        updateIndex(position);
        // Rebinds the pager after `onInitData` has added photos, so the pages and the "n/total"
        // label agree.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSave(final int position) {
        new PermissionBean().addStoragePermission().setCallback(new PermissionCallback() {
                    @Override
                    public void onCheckPermissionSuccess() throws RemoteException {
                        savePicture();
                    }
                })
                .request(activity);
    }

    private void savePicture() {
        // Returns before disabling the button, so an empty list leaves the button's state
        // untouched.
        if (photos == null || photos.isEmpty()) {
            return;
        }
        // The button is disabled for the duration of the save. No branch below returns early, so
        // every path reaches the re-enable at the end.
        saveButton.setEnabled(false);
        PhotoBean photoBean = photos.get(position);
        // The source is the image loader's cached copy of the URL. If that file does not exist,
        // the method does nothing and shows no toast.
        File sourceFile = new File(ImageLoader.getInstance().getCacheFilePath(photoBean.url));
        if (sourceFile.exists()) {
            String dirPath = FileUtils.getPictureSaveDir(activity);
            if (!TextUtils.isEmpty(dirPath)) {
                // The file name comes from the URL path. The leading slash is dropped, slashes and
                // hyphens become underscores, and ".jpg" is added unless the name already ends in
                // .jpg or .png. For example, "/a/b-c.png" becomes "a_b_c.png" and "/img/123"
                // becomes "img_123.jpg". A path of just "/" keeps its slash, because the length
                // check fails, and ends up as "_.jpg".
                String fileName = Uri.parse(photoBean.url).getPath();
                if (!TextUtils.isEmpty(fileName)) {
                    if (fileName.startsWith("/") && fileName.length() > 1) {
                        fileName = fileName.substring(1);
                    }
                    fileName = fileName.replace("/", "_").replace("-", "_");
                    if (!fileName.endsWith(".jpg") && !fileName.endsWith(".png")) {
                        fileName += ".jpg";
                    }
                    File targetFile = new File(dirPath, fileName);
                    // If a file with the same name already exists, it counts as a success without
                    // copying or rescanning.
                    if (targetFile.exists()) {
                        ToastManager.getInstance().show(Res.StringRes.toast_pic_save_success);
                    } else {
                        boolean copied = FileSizeUtils.copyFile(sourceFile, targetFile);
                        try {
                            // The media scan broadcast is sent whether or not the copy succeeded.
                            // An exception from it is only printed, so the toast below still
                            // appears.
                            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + targetFile.getAbsolutePath())));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (copied) {
                            ToastManager.getInstance().show(getString(Res.StringRes.toast_pic_save_success_2, targetFile.getAbsolutePath()));
                        } else {
                            ToastManager.getInstance().show(Res.StringRes.toast_pic_save_fail);
                        }
                    }
                }
            } else {
                ToastManager.getInstance().show(Res.StringRes.toast_sdcard_file_can_not_use);
            }
        }
        saveButton.setEnabled(true);
    }

    private void updateIndex(int position) {
        this.position = position;
        // The label is one-based: position 0 of 5 photos shows "1/5".
        indexText.setText(String.format("%d/%d", position + 1, photos.size()));
    }

    @Override
    public void onPageSelected(int position) {
        updateIndex(position);
    }

    @Override
    public void onClose() {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public int getLayoutResId() {
        return Res.LayoutRes.fragment_picture;
    }

    @Override
    public void onBack() {
        finish();
    }

    @Override
    public void onInitData() {
        super.onInitData();
        Bundle args = getArguments();
        // This assumes the arguments bundle is present. A missing "data" list leaves `photos`
        // empty, and a missing position falls back to 0.
        ArrayList<PhotoBean> data = args.getParcelableArrayList("data");
        if (data != null) {
            photos.addAll(data);
        }
        position = args.getInt("position", 0);
        // `pager` is only assigned in `onViewCreated`, so this depends on the view being created
        // before data is initialised.
        pager.setCurrentItem(position);
    }


    @Override
    public void onViewCreated(LayoutInflater inflater, View rootView) {
        super.onViewCreated(inflater, rootView);
        pager = rootView.findViewById(Res.IdRes.layout_viewpager);
        saveButton = rootView.findViewById(Res.IdRes.fragment_picture_save);
        indexText = rootView.findViewById(Res.IdRes.fragment_picture_index);
        // The save button goes through the same storage-permission step as `onSave` before calling
        // `savePicture`.
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new PermissionBean().addStoragePermission().setCallback(new PermissionCallback() {
                            @Override
                            public void onCheckPermissionSuccess() throws RemoteException {
                                savePicture();
                            }
                        })
                        .request(activity);
            }
        });
        adapter = new PicturePagerAdapter(activity, photos, this);
        pager.setAdapter(adapter);
        // Registers this fragment so that `onPageSelected` keeps `position` and the index label in
        // step with swipes.
        pager.setOnPageChangeListener(this);
    }

    @Override
    public String getPageName() {
        return "PictureFragment";
    }
}
