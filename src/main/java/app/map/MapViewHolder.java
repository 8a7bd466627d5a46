/*
 * Row holder for one resource link. It resolves its views once, and each bind sets the link name,
 * loads the icon from the link's url, and makes the whole row report the link when tapped.
 */
package app.map;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralrivia.toca.R;

import app.callback.result.ResultListener;
import app.download.model.ResourceLink;
import app.image.ImageLoader;
import core.ui.recycler.BaseViewHolder;

public class MapViewHolder extends BaseViewHolder<ResourceLink> {
    public ImageView icon;
    public TextView name;
    public ResultListener listener;

    public MapViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);

        icon = itemView.findViewById(R.id.fragment_map_item_icon);
        name = itemView.findViewById(R.id.fragment_map_item_name);
    }

    @Override
    public void bind(ResourceLink link, int pos) {
        super.bind(link, pos);

        name.setText(link.name);

        // Both Glide callbacks return false, so Glide applies the image or the failure to the view
        // through its normal handling.
        ImageLoader.loadWithListener(link.url, icon, null, new RequestListener<Object>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        });

        // The handler is replaced on each bind and captures the current link, so a recycled row
        // reports its present item; taps before a listener is set do nothing.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onResult(link);
                }
            }
        });
    }

    /**
     * This only changes the field that is read at tap time, so the new listener applies to later
     * taps without rebinding.
     */
    public void setListener(ResultListener listener) {
        this.listener = listener;
    }
}
