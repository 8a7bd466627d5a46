/*
 * Shows one camera photo for confirmation before it is accepted. `start` opens the screen for a
 * result, passing the sdcard file path under "data" along with a title flag and a translucent
 * flag. On every resume the presenter supplies the photo URL, which is loaded into the image view.
 * The confirm menu item is handed to the presenter. `imageView` stays null until `onViewCreated`
 * binds it, and `onFragmentResume` depends on that having happened.
 */
package app.photo.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.buildinfo.Res;
import app.image.ImageLoader;
import app.navigation.ActivityNavigator;
import app.presenter.photo.CameraPhotoPresenter;
import app.ui.list.AppFragment;
import base.mvp.view.CameraPhotoView;

public class ChoiceCameraPhotoFragment extends AppFragment<CameraPhotoPresenter> implements CameraPhotoView {
    public ImageView imageView;

    /**
     * The title given to the navigator is the same text_camera string that `getTitle` returns. The
     * caller's activity receives the result under `requestCode`.
     */
    public static void start(Activity activity, String sdcardFile, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("data", sdcardFile);
        intent.putExtra("has_title", true);
        intent.putExtra("f_translucent", 1);
        ActivityNavigator.startForResult(activity, ChoiceCameraPhotoFragment.class, activity.getString(Res.StringRes.text_camera), intent, requestCode);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        String url = presenter.getPhotoUrl();
        // The load runs on every resume, so coming back to the screen shows whatever URL the
        // presenter holds at that moment. The same URL is used for both the thumbnail and the full
        // image.
        new ImageLoader.ImageLoaderBuilder().setContext(activity)
                .setUrl(url)
                .setThumbnailUrl(url)
                .setPlaceholder(0)
                .setImageView(imageView).load();
    }

    @Override
    public CharSequence getTitle() {
        return activity.getString(Res.StringRes.text_camera);
    }

    @Override
    public int getMenuRes() {
        return Res.MenuRes.menu_choice_photo;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Only the confirm item is consumed here. Any other item falls through to the base class,
        // whose return value is passed on unchanged.
        if (Res.IdRes.menu_choice_photo == item.getItemId()) {
            presenter.confirmPhoto();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getLayoutResId() {
        return Res.LayoutRes.layout_img;
    }

    @Override
    public void onViewCreated(LayoutInflater inflater, View rootView) {
        super.onViewCreated(inflater, rootView);
        imageView = rootView.findViewById(Res.IdRes.layout_img);
    }

    @Override
    public String getPageName() {
        return "ChoiceCameraPhotoFragment";
    }

}
