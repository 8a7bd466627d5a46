/*
 * Floating dialog showing one easter egg: its image, content text, trigger location and, when
 * present, who provided it. setEgg must be called before bindViews, which reads every displayed
 * field from it.
 */
package app.floating.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralrivia.toca.R;

import app.image.ImageLoader;
import app.story.book.EasterEgg;

/**
 * 彩蛋详情弹窗
 */
public class EggDetailDialog extends FloatingDialog {
    public EasterEgg egg;

    public EggDetailDialog(Context context) {
        super(context);
    }

    public void setEgg(EasterEgg egg) {
        this.egg = egg;
    }

    @Override
    public void bindViews(View contentView) {
        // The icon is looked up on the dialog itself, while the other views are looked up on
        // contentView.
        ImageView icon = findViewById(R.id.tk_floating_dlg_egg_detail_icon);
        ImageLoader.load(egg.image, icon, null, new RequestListener<Object>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
                // Both callbacks return false, so the image loader still handles failure and
                // success itself.
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        });
        TextView name = contentView.findViewById(R.id.tk_floating_dlg_egg_detail_name);
        // The content text fills the name slot of the layout.
        name.setText(egg.eggContent);

        TextView desc = contentView.findViewById(R.id.tk_floating_dlg_egg_detail_desc);
        // The trigger location is inserted into a format string resource.
        desc.setText(context.getResources().getString(R.string.goods_detail_trigger_location, egg.triggerLocation));
        TextView provider=contentView.findViewById(R.id.tk_floating_dlg_egg_detail_provider);
        // The provider line is shown only for a non-empty nickname and hidden otherwise, so no
        // blank label remains.
        if (!TextUtils.isEmpty(egg.nickName)) {
            provider.setVisibility(View.VISIBLE);
            provider.setText(context.getResources().getString(R.string.info_provider, egg.nickName));
        } else {
            provider.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.tk_floating_dlg_egg_detail;
    }

}
