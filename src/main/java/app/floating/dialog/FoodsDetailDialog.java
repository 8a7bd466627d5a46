/*
 * Floating dialog for one recipe: its picture and name, the first two required materials, and its
 * description, location, building and provider. setFoods must run before bindViews, which reads
 * everything from that object; setListener may come later, since the listener is read only when a
 * material is tapped. Tapping a material picture hands that material to the listener, while
 * tapping the content area closes the dialog.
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
import app.story.book.BookObject;
import app.story.book.StoryBook;
import app.callback.entity.EntityListener;

/**
 * 食谱详情弹窗
 */
public class FoodsDetailDialog extends FloatingDialog {
    /**
     * Recipe shown; its name, image, objectList and text fields are read in bindViews.
     */
    public StoryBook foods;
    /**
     * Receives the material the user taps; when null, taps do nothing.
     */
    public EntityListener listener;

    public FoodsDetailDialog(Context context) {
        super(context);
    }

    public void setListener(EntityListener listener) {
        this.listener = listener;
    }

    public void setFoods(StoryBook foods) {
        this.foods = foods;
    }

    @Override
    public void bindViews(View contentView) {
        // Taps on this content area close the dialog.
        View content = contentView.findViewById(R.id.tk_floating_dlg_foods_detail_content);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        ImageView foodPic = findViewById(R.id.tk_floating_dlg_foods_detail_foods_pic);
        // The load callbacks return false, keeping the image loader's own handling for success and
        // failure; the same holds for both material pictures.
        ImageLoader.load(foods.image, foodPic, null, new RequestListener<Object>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        });
        TextView foodsName = contentView.findViewById(R.id.tk_floating_dlg_foods_detail_foods_name);
        foodsName.setText(foods.bookName);
        // Both materials are bound inside one try block, so a short list stops binding partway
        // without affecting the fields below.
        try {
            // Materials are fixed at indexes 0 and 1; e.g. with one entry, material 1 is bound,
            // get(1) throws, and material 2 stays as the layout defines it.
            final BookObject materialGoods1 = foods.objectList.get(0);
            ImageView material1Pic = findViewById(R.id.tk_floating_dlg_foods_detail_foods_required_material_1_pic);
            ImageLoader.load(materialGoods1.image, material1Pic, null, new RequestListener<Object>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            });
            TextView material1Name = contentView.findViewById(R.id.tk_floating_dlg_foods_detail_foods_required_material_1_name);
            // Passes this material to the listener's onEntityLoaded when its picture is tapped.
            material1Pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener() != null) {
                        getListener().onEntityLoaded(materialGoods1);
                    }
                }
            });
            material1Name.setText(materialGoods1.objectName);
            // The second material repeats the first one's steps with index 1.
            final BookObject materialGoods2 = foods.objectList.get(1);
            ImageView material2Pic = findViewById(R.id.tk_floating_dlg_foods_detail_foods_required_material_2_pic);
            ImageLoader.load(materialGoods2.image, material2Pic, null, new RequestListener<Object>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            });
            TextView material2Name = contentView.findViewById(R.id.tk_floating_dlg_foods_detail_foods_required_material_2_name);
            material2Pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener() != null) {
                        getListener().onEntityLoaded(materialGoods2);
                    }
                }
            });
            material2Name.setText(materialGoods2.objectName);
        } catch (Exception e) {
            // The error is only logged; the text fields below are filled either way.
            e.printStackTrace();
        }
        TextView desc = contentView.findViewById(R.id.tk_floating_dlg_foods_detail_foods_desc);
        // Description, location and building each go through their own format string resource.
        desc.setText(context.getResources().getString(R.string.foods_detail_desc_format, foods.description));

        TextView location = contentView.findViewById(R.id.tk_floating_dlg_foods_detail_foods_location);
        location.setText(context.getResources().getString(R.string.foods_detail_location_format, foods.bookLocation));
        TextView building = contentView.findViewById(R.id.tk_floating_dlg_foods_detail_foods_building);
        building.setText(context.getResources().getString(R.string.foods_detail_building_format, foods.buildLocation));
        TextView provider=contentView.findViewById(R.id.tk_floating_dlg_foods_detail_foods_provider);
        // The provider line is shown only for a non-empty nickname.
        if (!TextUtils.isEmpty(foods.nickName)) {
            provider.setVisibility(View.VISIBLE);
            provider.setText(context.getResources().getString(R.string.info_provider, foods.nickName));
        } else {
            provider.setVisibility(View.GONE);
        }
    }

    /**
     * Read at click time, so a listener set after binding still receives taps.
     */
    private EntityListener getListener() {
        return listener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.tk_floating_dlg_foods_detail;
    }

}
