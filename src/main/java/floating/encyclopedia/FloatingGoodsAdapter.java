/*
 * Adapter for the goods list, built like the encyclopedia adapter but with the goods item layout.
 * View type 1 falls back to the parent's bottom row. Other types get a FloatingGoodsHolder whose
 * taps come back through this adapter and are forwarded to the delegate.
 */
package floating.encyclopedia;

import android.content.Context;
import android.view.View;

import com.ralrivia.toca.R;

import core.ui.recycler.BaseViewHolder;
import app.story.book.BookCategory;
import app.callback.entity.EntityConsumer;
import floating.bottom.FloatingBottomAdapter;

public class FloatingGoodsAdapter extends FloatingBottomAdapter implements EntityConsumer {

    public EntityConsumer delegate;


    @Override
    public int getLayoutId(Context context, int viewType) {
        // view type 1 is the bottom row
        if (viewType == 1) {
            return super.getLayoutId(context, viewType);
        }
        return R.layout.tk_floating_quadatia_goods_item;
    }

    @Override
    public BaseViewHolder createViewHolder(View view, int viewType) {
        if (viewType == 1) {
            return super.createViewHolder(view, viewType);
        }
        FloatingGoodsHolder holder = new FloatingGoodsHolder(view, this);
        // Routing through the adapter lets setDelegate change the receiver for all existing
        // holders at once.
        holder.setDelegate(this);
        return holder;
    }


    @Override
    public void onEntityReady(BookCategory category) {
        // A missing delegate makes the tap a no-op.
        if (delegate != null) {
            delegate.onEntityReady(category);
        }
    }

    public void setDelegate(EntityConsumer delegate) {
        this.delegate = delegate;
    }
}
