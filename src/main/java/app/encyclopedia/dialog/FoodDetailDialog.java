/*
 * Shows one StoryBook entry: its image and name, up to two required materials taken from
 * objectList, and description, location, building and optional provider lines. bindViews reads the
 * food field directly, so setFood must come first; a null food throws before any text is set.
 * Tapping a material image hands that material's BookObject to the EntityListener. Only the first
 * two objectList entries are shown, and any further entries are ignored.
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
import app.callback.entity.EntityListener;
import app.image.ImageLoader;
import app.story.book.BookObject;
import app.story.book.StoryBook;

public class FoodDetailDialog extends BaseDialog {

    public StoryBook food;

    /**
     * Read when a material is tapped, not when bindViews runs, so it may be set or replaced after
     * the dialog is shown. If it is null, material taps do nothing.
     */
    public EntityListener listener;

    public FoodDetailDialog(Context context) {
        super(context);
        setCancelable(true);
        // Unlike the egg and goods dialogs, this one also sets canceledOnTouchOutside to false on
        // top of being cancelable.
        canceledOnTouchOutside = false;
    }

    public void setListener(EntityListener listener) {
        this.listener = listener;
    }

    public void setFood(StoryBook food) {
        this.food = food;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_foods_detail;
    }

    @Override
    public void bindViews(View view) {
        view.findViewById(R.id.dlg_foods_detail_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ImageView foodPic = findViewById(R.id.dlg_foods_detail_foods_pic);
        // Both callbacks return false, so Glide still applies the result to the view itself.
        ImageLoader.load(food.image, foodPic, null, new RequestListener<Object>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        });

        TextView foodName = view.findViewById(R.id.dlg_foods_detail_foods_name);
        foodName.setText(food.bookName);

        // Fewer than two materials in the list ends up in the catch below.
        try {
            // With exactly one material, slot 1 is fully bound before get(1) throws, so only slot
            // 2 keeps its layout defaults. A null objectList fails here and leaves both slots
            // unbound.
            final BookObject material1 = food.objectList.get(0);
            final ImageView requiredMaterial1Pic = findViewById(R.id.dlg_foods_detail_foods_required_material_1_pic);
            ImageLoader.load(material1.image, requiredMaterial1Pic, null, new RequestListener<Object>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            });

            final TextView requiredMaterial1Name = view.findViewById(R.id.dlg_foods_detail_foods_required_material_1_name);
            // material1 is final so the anonymous listener can capture it. Each image reports its own
            // material.
            requiredMaterial1Pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onEntityLoaded(material1);
                    }
                }
            });
            requiredMaterial1Name.setText(material1.objectName);

            // Reached only if material 1 bound without error. An IndexOutOfBoundsException here
            // skips the rest of this block.
            final BookObject material2 = food.objectList.get(1);
            final ImageView requiredMaterial2Pic = findViewById(R.id.dlg_foods_detail_foods_required_material_2_pic);
            ImageLoader.load(material2.image, requiredMaterial2Pic, null, new RequestListener<Object>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            });
            final TextView requiredMaterial2Name = view.findViewById(R.id.dlg_foods_detail_foods_required_material_2_name);
            requiredMaterial2Pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onEntityLoaded(material2);
                    }
                }
            });
            requiredMaterial2Name.setText(material2.objectName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView desc = view.findViewById(R.id.dlg_foods_detail_foods_desc);
        // Description, location and building go through format string resources, the same three
        // that GoodsDetailDialog uses for its matching lines.
        desc.setText(context.getResources().getString(R.string.foods_detail_desc_format, food.description));

        TextView location = view.findViewById(R.id.dlg_foods_detail_foods_location);
        location.setText(context.getResources().getString(R.string.foods_detail_location_format, food.bookLocation));

        TextView building = view.findViewById(R.id.dlg_foods_detail_foods_building);
        building.setText(context.getResources().getString(R.string.foods_detail_building_format, food.buildLocation));

        TextView foodProvider = view.findViewById(R.id.dlg_foods_detail_foods_provider);
        // The provider line is hidden with GONE when nickName is null or empty. Otherwise it is
        // shown through the info_provider format.
        if (!TextUtils.isEmpty(food.nickName)) {
            foodProvider.setVisibility(View.VISIBLE);
            foodProvider.setText(context.getResources().getString(R.string.info_provider, food.nickName));
        } else {
            foodProvider.setVisibility(View.GONE);
        }
    }

}
