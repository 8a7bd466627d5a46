/*
 * Shows a map ResourceLink as an image loaded from its url plus its name, with a close view bound
 * as the cancel button. mapInfo must be set through setMapInfo before bindViews; if it is null,
 * the access to mapInfo.url throws.
 */
package app.floating.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralrivia.toca.R;

import app.download.model.ResourceLink;
import app.image.ImageLoader;

/**
 * 地图信息弹窗
 */
public class MapDetailDialog extends FloatingDialog {

    public MapDetailDialog(Context context) {
        super(context);
    }

    public ResourceLink mapInfo;

    public void setMapInfo(ResourceLink mapInfo) {
        this.mapInfo = mapInfo;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.tk_floating_map_detail;
    }

    @Override
    public void bindViews(View contentView) {
        // The close view uses the inherited cancel binding rather than its own click listener.
        bindCancelButton(R.id.tk_floating_map_detail_close);
        ImageView imageView = contentView.findViewById(R.id.tk_floating_map_detail_icon);
        // Returning false from both callbacks leaves Glide's default display of the result or the
        // error unchanged.
        ImageLoader.loadImage(mapInfo.url, imageView, null, new RequestListener<Object>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        });
        ((TextView) contentView.findViewById(R.id.tk_floating_map_detail_name)).setText(mapInfo.name);
    }
}
