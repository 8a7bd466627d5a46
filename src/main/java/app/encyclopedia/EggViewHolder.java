/*
 * Row holder for one category. It resolves its icon and name views once, and each bind loads the
 * category image, sets the name, and makes the whole row report the category when tapped.
 */
package app.encyclopedia;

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

import app.callback.entity.EntityConsumer;
import app.story.book.BookCategory;
import app.image.ImageLoader;
import core.ui.recycler.BaseViewHolder;

public class EggViewHolder extends BaseViewHolder<BookCategory> {
    public ImageView icon;
    public TextView name;
    public EntityConsumer listener;

    public EggViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);

        icon = itemView.findViewById(R.id.fragment_quadatia_egg_item_icon);
        name = itemView.findViewById(R.id.fragment_quadatia_egg_item_name);
    }

    @Override
    public void bind(BookCategory category, int pos) {
        super.bind(category, pos);

        // Both Glide callbacks return false, which leaves Glide's default handling in place: the
        // loaded image, or the failure, is applied to the view as if no listener were attached.
        ImageLoader.loadWithListener(category.image, icon, null, new RequestListener<Object>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        });
        // The name is set right after the image request starts; the image may arrive later, but
        // the name does not wait for it.
        name.setText(category.name);
        // This handler replaces the previous one on each bind and captures this category, so
        // recycled rows never report an earlier item. The null check covers taps that arrive
        // before a consumer is set.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEntityReady(category);
                }
            }
        });
    }

    public void setListener(EntityConsumer listener) {
        this.listener = listener;
    }
}
