/*
 * Shows one BookCategory as an icon and a name and reports taps on the whole row to an
 * EntityConsumer. The icon is loaded through ImageLoader with a listener that only observes the
 * result. The click listener is set again on every bind so it captures the item of the current
 * binding.
 */
package floating.encyclopedia;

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
import app.story.book.BookCategory;
import app.callback.entity.EntityConsumer;

public class FloatingEncyclopediaHolder extends BaseViewHolder<BookCategory> {


    public ImageView iconView;
    public TextView nameText;
    public EntityConsumer delegate;

    public FloatingEncyclopediaHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
        iconView = itemView.findViewById(R.id.tk_floating_quadatia_egg_item_icon);
        nameText = itemView.findViewById(R.id.tk_floating_quadatia_egg_item_name);
    }

    @Override
    public void bind(BookCategory item, int position) {
        super.bind(item, position);
        // The icon reads data.image, a field of the base holder, while the name below reads item
        // directly.
        ImageLoader.load(data.image, iconView, null, new RequestListener<Object>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
                // Returning false from both callbacks leaves Glide to finish as usual: on failure
                // it applies its own error handling, on success it puts the resource into the
                // target.
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        });
        nameText.setText(item.name);
        // Holders are recycled across items, so the listener is replaced on each bind; the
        // anonymous class captures item, and a tap reports the category shown at that moment.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delegate is read at tap time, so one set after binding is still used;
                // without one the tap does nothing.
                if (delegate != null) {
                    delegate.onEntityReady(item);
                }
            }
        });
    }

    public void setDelegate(EntityConsumer delegate) {
        this.delegate = delegate;
    }
}
