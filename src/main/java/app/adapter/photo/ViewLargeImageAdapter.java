package app.adapter.photo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ralrivia.base.bean.community.PhotoBean;
import com.ralrivia.toca.R;

import java.util.List;

import app.image.ImageLoader;

/**
 * Pages of the picker's large preview: one local picture each. Works on the list it is given, so
 * the page refills that list and notifies.
 */
public class ViewLargeImageAdapter extends PagerAdapter {

    public Activity activity;
    public List<PhotoBean> photos;

    public ViewLargeImageAdapter(Activity activity, List<PhotoBean> photos) {
        this.activity = activity;
        this.photos = photos;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_img, container, false);
        ImageView imageView = view.findViewById(R.id.layout_img);
        new ImageLoader.ImageLoaderBuilder()
                .setContext(activity)
                .setUrl(getUrl(photos.get(position)))
                .setImageView(imageView)
                .load();
        container.addView(view);
        return view;
    }

    /**
     * The picture a page shows: the local file here.
     */
    public String getUrl(PhotoBean photo) {
        return photo.path;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * Pages are made again after a notify, since the list may have been refilled or grown.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
