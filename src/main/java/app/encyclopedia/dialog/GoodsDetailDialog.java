/*
 * Shows one BookItem in a cancelable dialog. bindViews sets its image, name, description, location
 * and building lines, and shows the provider line only when a nickname is present. setGoods must
 * be called before the views are bound, because bindViews reads goods without a null check.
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
import app.story.book.BookItem;

public class GoodsDetailDialog extends BaseDialog {

    /**
     * Only read during bindViews, so later changes are not reflected on screen.
     */
    public BookItem goods;

    public GoodsDetailDialog(Context context) {
        super(context);
        setCancelable(true);
    }

    public void setGoods(BookItem goods) {
        this.goods = goods;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_goods_detail;
    }

    @Override
    public void bindViews(View view) {
        view.findViewById(R.id.dlg_goods_detail_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ImageView goodsPic = findViewById(R.id.dlg_goods_detail_goods_pic);
        // Returning false from both callbacks leaves Glide's default handling in place, so Glide
        // itself sets the image or the error result on goodsPic.
        ImageLoader.load(goods.image, goodsPic, null, new RequestListener<Object>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        });

        TextView goodsName = view.findViewById(R.id.dlg_goods_detail_goods_name);
        goodsName.setText(goods.objectName);

        TextView goodsDesc = view.findViewById(R.id.dlg_goods_detail_goods_desc);
        // These lines reuse the food dialog's format resources for description, location and
        // building, so a wording change there affects both dialogs.
        goodsDesc.setText(context.getResources().getString(R.string.foods_detail_desc_format, goods.description));

        TextView location = view.findViewById(R.id.dlg_goods_detail_goods_location);
        location.setText(context.getResources().getString(R.string.foods_detail_location_format, goods.objectLocation));

        TextView building = view.findViewById(R.id.dlg_goods_detail_goods_building);
        building.setText(context.getResources().getString(R.string.foods_detail_building_format, goods.buildLocation));

        TextView goodsProvider = view.findViewById(R.id.dlg_goods_detail_goods_provider);
        // A null or empty nickName hides the provider line with GONE, so it takes no space.
        if (!TextUtils.isEmpty(goods.nickName)) {
            goodsProvider.setVisibility(View.VISIBLE);
            goodsProvider.setText(context.getResources().getString(R.string.info_provider, goods.nickName));
        } else {
            goodsProvider.setVisibility(View.GONE);
        }
    }

}
