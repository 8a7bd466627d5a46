/*
 * Adapts a list of PhotoBean items to a single row layout, loading each photo's path into an
 * ImageView through ImageLoader with a placeholder. A click on a row reports its position to the
 * listener. The list is stored by reference rather than copied.
 */
package app.upload;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralrivia.base.bean.community.PhotoBean;
import com.ralrivia.toca.R;

import app.image.ImageLoader;

import java.util.List;

public class UploadImageAdapter extends BaseAdapter {

    public Context context;
    public List<PhotoBean> photos;
    public OnPhotoClickListener listener;

    public UploadImageAdapter(Context context,
                              List<PhotoBean> photos,
                              OnPhotoClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.photos = photos;
    }

    @Override
    public int getCount() {
        // The list size gives the number of rows, so the list must be non-null.
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable when items move.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // There is a single view type, so every recycled view has the ViewHolder tag set below.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with a null parent ignores the layout params of the layout's root.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_upload_img, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.imageView = convertView.findViewById(R.id.layout_img);
            convertView.setTag(viewHolder);
        }
        // Binding runs for new and recycled views alike, so reused rows get the current photo and
        // position.
        bindView(position, convertView);
        return convertView;
    }

    private void bindView(int position, View view) {
        ViewHolder holder = (ViewHolder) view.getTag();
        PhotoBean photo = photos.get(position);
        // The photo path serves as both the URL and the original URL.
        new ImageLoader.ImageLoaderBuilder()
                .setContext(context)
                .setUrl(photo.path)
                .setOriginalUrl(photo.path)
                .setPlaceholder(R.drawable.icon_default)
                .setImageView(holder.imageView)
                .load();
        // Each bind replaces the previous click listener, capturing the current position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, clicks are ignored.
                if (listener != null) {
                    listener.onPhotoClick(position);
                }
            }
        });
    }

    public interface OnPhotoClickListener {
        void onPhotoClick(int position);
    }

    /**
     * A non-static inner class, so each holder keeps a reference to the adapter.
     */
    public class ViewHolder {
        public ImageView imageView;
    }

}
