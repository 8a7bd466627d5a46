/*
 * Shows one BookCategory in the goods layout as an icon and a name and passes a tapped row's
 * category to an EntityConsumer. Each bind starts the icon load, sets the name and installs a
 * fresh click listener for the item being shown.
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

public class FloatingGoodsHolder extends BaseViewHolder<BookCategory> {


    public ImageView iconView;
    public TextView nameText;
    public EntityConsumer delegate;

    public FloatingGoodsHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
        iconView = itemView.findViewById(R.id.tk_floating_quadatia_goods_item_icon);
        nameText = itemView.findViewById(R.id.tk_floating_quadatia_goods_item_name);
    }

    @Override
    public void bind(BookCategory item, int position) {
        super.bind(item, position);
        // The icon source is data.image from the base holder, whereas the name below reads item
        // directly.
        ImageLoader.load(data.image, iconView, null, new RequestListener<Object>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
                // False from either callback means the listener does not consume the event, so
                // Glide still shows its error handling on failure or the loaded image on success.
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        });
        nameText.setText(item.name);
        // Rebinding a recycled holder must not keep the previous item's listener; a new one
        // captures the current item.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Null-checked at tap time rather than at bind, so the delegate may be set or
                // cleared after binding.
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
