/*
 * Shows one BookItem's details: its picture loaded through ImageLoader, its name, and its
 * description, location and building filled into format strings. The provider line appears only
 * when a nickname is present. goods must be set through setGoods before bindViews runs; a null
 * goods makes the first field access there throw a NullPointerException. Tapping the content
 * container dismisses the dialog.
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

import app.story.book.BookItem;
import app.image.ImageLoader;

/**
 * 物资详情弹窗
 */
public class GoodsDetailDialog extends FloatingDialog {

    public GoodsDetailDialog(Context context) {
        super(context);
    }

    public BookItem goods;

    public void setGoods(BookItem goods) {
        this.goods = goods;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.tk_floating_dlg_goods_detail;
    }

    @Override
    public void bindViews(View contentView) {
        // A tap on the content container closes the dialog.
        contentView.findViewById(R.id.tk_floating_dlg_goods_detail_content).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        ImageView imageView = findViewById(R.id.tk_floating_dlg_goods_detail_pic);
        // Both callbacks return false, which in Glide means "not handled", so the target still
        // shows the loaded image or the error result as usual.
        ImageLoader.loadImage(goods.image, imageView, null, new RequestListener<Object>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        });
        ((TextView) contentView.findViewById(R.id.tk_floating_dlg_goods_detail_name)).setText(goods.objectName);
        ((TextView) contentView.findViewById(R.id.tk_floating_dlg_goods_detail_desc)).setText(context.getResources().getString(R.string.foods_detail_desc_format, goods.description));
        ((TextView) contentView.findViewById(R.id.tk_floating_dlg_goods_detail_location)).setText(context.getResources().getString(R.string.foods_detail_location_format, goods.objectLocation));
        ((TextView) contentView.findViewById(R.id.tk_floating_dlg_goods_detail_building)).setText(context.getResources().getString(R.string.foods_detail_building_format, goods.buildLocation));
        // Provider line, shown or hidden on each bind.
        TextView textView = contentView.findViewById(R.id.tk_floating_dlg_goods_detail_provider);
        // A null or empty nickname hides the line with GONE so it takes no space. VISIBLE is set
        // explicitly in the other branch so that a line hidden by an earlier bind comes back.
        if (!TextUtils.isEmpty(goods.nickName)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(context.getResources().getString(R.string.info_provider, goods.nickName));
        } else {
            textView.setVisibility(View.GONE);
        }
    }
}
