/*
 * Row holder for one map entry: it loads the icon from the link's url, shows the name, and reports
 * the entry through a listener when the row is tapped. The adapter sets the listener after
 * construction, and the views are looked up once in the constructor.
 */
package app.floating.map;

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

import app.image.ImageLoader;
import core.ui.recycler.BaseViewHolder;
import app.download.model.ResourceLink;
import app.callback.result.ResultListener;

public class MapItemHolder extends BaseViewHolder<ResourceLink> {
    public ImageView icon;
    public TextView name;
    public ResultListener listener;

    public MapItemHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
        icon = itemView.findViewById(R.id.tk_floating_map_item_icon);
        name = itemView.findViewById(R.id.tk_floating_map_item_name);
    }

    @Override
    public void bind(ResourceLink mapInfo, int position) {
        super.bind(mapInfo, position);
        // The url comes from item, the base holder's field, read after super.bind has run.
        ImageLoader.load(item.url, icon, null, new RequestListener<Object>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
                // Returning false lets the image loader apply its own handling of success and
                // failure.
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        });
        name.setText(mapInfo.name);
        // Each bind replaces the click listener, so a recycled row reports the entry it was last
        // bound to.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getListener() != null) {
                    // The listener is read at click time; when none is set, taps are ignored.
                    getListener().onResult(mapInfo);
                }
            }
        });
    }

    private ResultListener getListener() {
        return listener;
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }
}
