/*
 * Builds the pages of a full-screen picture viewer by reusing the parent pager adapter's page
 * building. Overriding getUrl makes each page load the remote url instead of the local path. After
 * the parent builds a page, click and long-click handlers are attached to its image view.
 */
package app.adapter.photo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ralrivia.base.bean.community.PhotoBean;
import com.ralrivia.toca.R;

import java.util.List;

/**
 * Pages of the full-screen viewer: one remote picture each. A tap on a picture goes to onClose, a
 * long press to onSave with its position.
 */
public class PicturePagerAdapter extends ViewLargeImageAdapter {

    public interface PictureAdapterListener {
        void onSave(int position);

        void onClose();
    }

    /**
     * The page handlers call this without a null check, so it must be given to the constructor
     * non-null.
     */
    public PictureAdapterListener listener;

    public PicturePagerAdapter(Activity activity, List<PhotoBean> photos, PictureAdapterListener listener) {
        super(activity, photos);
        this.listener = listener;
    }

    @Override
    public String getUrl(PhotoBean photo) {
        // The parent's instantiateItem calls this for each page, so this override alone makes it
        // load photo.url.
        return photo.url;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // The parent inflates the page, starts the image load and adds the page to the container;
        // the handlers are attached afterwards to the same image view id.
        View view = (View) super.instantiateItem(container, position);
        View imageView = view.findViewById(R.id.layout_img);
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
                // Returning true consumes the long press, so releasing the finger does not also
                // fire the tap handler and close the viewer.
                return true;
            }
        });
        return view;
    }
}
