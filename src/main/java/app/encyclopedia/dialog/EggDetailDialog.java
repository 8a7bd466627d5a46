/*
 * Shows one easter egg in a cancelable dialog. bindViews fills the close button, icon, name,
 * trigger-location text and an optional provider line from the egg field. setEgg must be called
 * before the views are bound, because bindViews reads egg without a null check.
 */
package app.encyclopedia.dialog;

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

import app.buildinfo.dialog.BaseDialog;
import app.image.ImageLoader;
import app.story.book.EasterEgg;

public class EggDetailDialog extends BaseDialog {

    /**
     * Read only in bindViews, so changing it afterwards does not refresh views that are already
     * filled.
     */
    public EasterEgg egg;

    public EggDetailDialog(Context context) {
        super(context);
        setCancelable(true);
    }

    public void setEgg(EasterEgg egg) {
        this.egg = egg;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_egg_detail;
    }

    @Override
    public void bindViews(View view) {
        view.findViewById(R.id.dlg_egg_detail_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ImageView eggPic = findViewById(R.id.dlg_egg_detail_icon);
        // Both callbacks return false, which tells Glide the listener has not consumed the event.
        // Glide then applies the loaded image, or its own error handling, to the view itself.
        ImageLoader.load(egg.image, eggPic, null, new RequestListener<Object>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        });

        TextView eggName = view.findViewById(R.id.dlg_egg_detail_name);
        eggName.setText(egg.eggContent);

        TextView eggDesc = view.findViewById(R.id.dlg_egg_detail_desc);
        // The trigger location is passed as a format argument to a localized string resource, so
        // the template decides where the location appears.
        eggDesc.setText(context.getResources().getString(R.string.goods_detail_trigger_location, egg.triggerLocation));

        TextView eggProvider = view.findViewById(R.id.dlg_egg_detail_provider);
        // TextUtils.isEmpty is true for both null and empty names. In that case the provider line
        // is set to GONE, so it takes no layout space instead of showing blank.
        if (!TextUtils.isEmpty(egg.nickName)) {
            eggProvider.setVisibility(View.VISIBLE);
            eggProvider.setText(context.getResources().getString(R.string.info_provider, egg.nickName));
        } else {
            eggProvider.setVisibility(View.GONE);
        }
    }

}
