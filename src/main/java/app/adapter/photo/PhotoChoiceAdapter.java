/*
 * Builds the tiles of a recycler grid from PhotoBean items, all with one layout. Each bind chooses
 * between a camera tile and a photo tile by position and the supportCamera flag, then sets the
 * visibility of the camera view and the tick. A photo tile loads its local path through
 * ImageLoader. Both click handlers call the ChoicePhotoView listener, so listener must be set
 * before the first tap; supportCamera must be set before binding.
 */
package app.adapter.photo;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ralrivia.base.bean.community.PhotoBean;
import com.ralrivia.toca.R;

import app.image.ImageLoader;
import app.view.photo.ChoicePhotoView;
import core.ui.recycler.BaseViewHolder;
import core.ui.recycler.ListAdapter;

/**
 * Grid tiles of the photo picker: the picture with its tick, or (item 0 with the camera enabled)
 * the camera entry. A tap on the tick or on the camera entry goes to onItemChecked, a tap on the
 * picture to openPreview.
 */
public class PhotoChoiceAdapter extends ListAdapter<PhotoBean> {

    /**
     * When true, position 0 becomes the camera tile. Its bean must still be non-null, because bind
     * reads item.selected before it checks for the camera.
     */
    public boolean supportCamera;
    /**
     * The click handlers read this field when a tap happens, not at bind time, so replacing it
     * also changes where taps from already bound tiles go.
     */
    public ChoicePhotoView listener;

    public void setSupportCamera(boolean supportCamera) {
        this.supportCamera = supportCamera;
    }

    public void setListener(ChoicePhotoView listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId(Context context, int viewType) {
        // Every viewType uses this one layout; camera and photo tiles differ only in the
        // visibilities that bind sets.
        return R.layout.layout_photo_choice_item;
    }

    @Override
    public BaseViewHolder<PhotoBean> createViewHolder(View view, int viewType) {
        return new PhotoHolder(view);
    }

    public class PhotoHolder extends BaseViewHolder<PhotoBean> {
        public ImageView imageView;
        public ImageView checkView;
        public View cameraView;

        public PhotoHolder(View itemView) {
            super(itemView, PhotoChoiceAdapter.this);
            imageView = findView(R.id.layout_photo_choice_item_img);
            checkView = findView(R.id.layout_photo_choice_item_check);
            cameraView = findView(R.id.layout_photo_choice_item_camera);
        }

        @Override
        public void bind(PhotoBean item, final int position) {
            super.bind(item, position);
            // This is worked out on each bind because holders are recycled. A holder that showed
            // the camera at position 0 can be rebound to a photo at position 5, and both
            // visibilities then flip back.
            final boolean camera = supportCamera && position == 0;
            cameraView.setVisibility(camera ? View.VISIBLE : View.GONE);
            checkView.setVisibility(camera ? View.GONE : View.VISIBLE);
            // This is set even on the camera tile, where the tick is hidden, so a recycled tick
            // never keeps an earlier item's selected state.
            checkView.setSelected(item.selected);
            if (camera) {
                // Clears any picture left from an earlier photo bound to this recycled holder, so
                // the camera tile never shows it.
                imageView.setImageDrawable(null);
            } else {
                new ImageLoader.ImageLoaderBuilder()
                        .setContext(getContext())
                        .setUrl(item.path)
                        .setPlaceholder(R.drawable.icon_default)
                        .setImageView(imageView)
                        .load();
            }
            // Both listeners are replaced on every bind and capture the position and camera flag
            // of that bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (camera) {
                        listener.onItemChecked(position);
                    } else {
                        listener.openPreview(position);
                    }
                }
            });
            checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemChecked(position);
                }
            });
        }
    }
}
