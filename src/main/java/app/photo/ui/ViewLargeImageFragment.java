/*
 * A preview pager that the picker uses to page through photos and toggle their selection.
 * `startPreview` hands the photo list to `PicturePresenter` through a static setter and puts
 * position, num, max_num and max_size in the intent extras. The presenter then drives the view
 * through `showPhotos`, `refresh` and `updateConfirm`. User actions go to the presenter (check
 * area, confirm) or close the screen (back). Page changes set the check box from
 * `presenter.isSelected`.
 */
package app.photo.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ralrivia.base.bean.community.PhotoBean;
import com.ralrivia.base.widget.custom.CustomViewPager;

import app.buildinfo.Res;
import app.ui.list.AppFragment;
import app.adapter.photo.ViewLargeImageAdapter;
import app.view.photo.ViewLargeImageView;
import app.presenter.photo.PicturePresenter;
import app.navigation.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

public class ViewLargeImageFragment extends AppFragment<PicturePresenter> implements ViewLargeImageView, ViewPager.OnPageChangeListener {
    public ViewLargeImageAdapter adapter;
    public CustomViewPager pager;
    public List<PhotoBean> photos = new ArrayList<>();
    public ImageView selectBox;
    public TextView confirmButton;

    /**
     * `maxAllowCount` is stored under "max_num", and `position` is an index into the `photos` list
     * passed here, not a grid position.
     */
    public static void startPreview(Activity activity, ArrayList<PhotoBean> photos, int maxAllowCount, int position, int num, long maxSize, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("has_title", false);
        intent.putExtra("f_translucent", 1);
        intent.putExtra("position", position);
        intent.putExtra("num", num);
        intent.putExtra("max_num", maxAllowCount);
        intent.putExtra("max_size", maxSize);
        // The list reaches the presenter through a static setter rather than the intent. It is set
        // before the screen is started.
        PicturePresenter.setPhotos(photos);
        ActivityNavigator.startForResult(activity, ViewLargeImageFragment.class, "", intent, requestCode);
    }

    @Override
    public void showPhotos(List<PhotoBean> photos, int selectedCount, int position, boolean isSelectCurrent) {
        // Replaces the contents in place instead of reassigning the field, because the adapter was
        // built with this list instance in `onViewCreated`.
        this.photos.clear();
        this.photos.addAll(photos);
        adapter.notifyDataSetChanged();
        // The pager is moved only after the adapter has been told about the new pages, so the
        // target page exists.
        pager.setCurrentItem(position);
        updateConfirm(selectedCount, isSelectCurrent);
    }

    @Override
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateConfirm(int selectedCount, boolean isSelectCurrent) {
        // With no selection the button is disabled and shows the plain confirm text. Otherwise it
        // shows the count: a `selectedCount` of 3 formats text_view_large_image_confirm with 3.
        if (selectedCount < 1) {
            confirmButton.setEnabled(false);
            confirmButton.setText(Res.StringRes.dlg_sure);
        } else {
            confirmButton.setEnabled(true);
            confirmButton.setText(activity.getString(Res.StringRes.text_view_large_image_confirm, selectedCount));
        }
        selectBox.setSelected(isSelectCurrent);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only the check box follows the page. The confirm button keeps its last count until the
        // presenter calls `updateConfirm` again.
        selectBox.setSelected(presenter.isSelected(position));
    }

    @Override
    public int getHeaderLayoutId() {
        return 0;
    }

    @Override
    public int getLayoutResId() {
        return Res.LayoutRes.fragment_view_large_image;
    }

    @Override
    public void onViewCreated(LayoutInflater inflater, View rootView) {
        super.onViewCreated(inflater, rootView);

        pager = (CustomViewPager) findView(Res.IdRes.layout_viewpager);
        pager.addOnPageChangeListener(this);
        adapter = new ViewLargeImageAdapter(activity, photos);
        pager.setAdapter(adapter);
        confirmButton = (TextView) findView(Res.IdRes.fragment_view_large_image_confirm);
        selectBox = (ImageView) findView(Res.IdRes.fragment_choice_photo_check);
        // The click toggles the page currently on screen. The new check state is not set here but
        // comes back through the presenter's calls on this view.
        findView(Res.IdRes.fragment_choice_photo_check_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int position = pager.getCurrentItem();
                presenter.toggleSelected(position);
            }
        });
        findView(Res.IdRes.layout_actionbar_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back closes the screen without calling `confirm`.
                finish();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                presenter.confirm();
            }
        });
    }

    @Override
    public String getPageName() {
        return "ViewLargeImageFragment";
    }
}
