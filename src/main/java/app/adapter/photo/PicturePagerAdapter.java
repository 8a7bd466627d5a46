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

import app.image.ImageLoader2;

/**
 * Pages of the full-screen viewer: one remote picture each. A tap on a picture goes to onClose, a
 * long press to onSave with its position.
 */
public class PicturePagerAdapter extends PagerAdapter {

    public interface PictureAdapterListener {
        void onSave(int position);

        void onClose();
    }

    public Activity activity;
    public List<PhotoBean> photos;
    public PictureAdapterListener listener;

    public PicturePagerAdapter(Activity activity, List<PhotoBean> photos, PictureAdapterListener listener) {
        this.activity = activity;
        this.photos = photos;
        this.listener = listener;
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
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_img, container, false);
        ImageView imageView = view.findViewById(R.id.layout_img);
        new ImageLoader2.ImageLoaderBuilder()
                .setContext(activity)
                .setUrl(photos.get(position).url)
                .setImageView(imageView)
                .load();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClose();
            }
        });
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onSave(position);
                return true;
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * Pages are made again after a notify, since photos may have been added.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
