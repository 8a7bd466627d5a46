/*
 * Lists goods categories from one layout, acting as the consumer for every row holder it creates
 * and forwarding each clicked category to the outer consumer. Since holders keep a reference to
 * the adapter, swapping the outer consumer affects existing rows too.
 */
package app.encyclopedia;

import android.content.Context;
import android.view.View;

import com.ralrivia.toca.R;

import app.callback.entity.EntityConsumer;
import app.story.book.BookCategory;
import core.ui.recycler.BaseViewHolder;
import core.ui.recycler.ListAdapter;

public class GoodsAdapter extends ListAdapter<BookCategory> implements EntityConsumer {
    public EntityConsumer listener;

    @Override
    public BaseViewHolder<BookCategory> createViewHolder(View view, int i) {
        var holder = new GoodsViewHolder(view, this);
        // Wiring the adapter itself in, rather than the current listener, lets setListener be
        // called at any time.
        holder.setListener(this);
        return holder;
    }

    public void setListener(EntityConsumer listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId(Context context, int type) {
        return R.layout.fragment_quadatia_goods_item;
    }

    @Override
    public void onEntityReady(BookCategory entity) {
        // With no outer consumer set, the clicked category is silently discarded.
        if (listener != null) {
            listener.onEntityReady(entity);
        }
    }
}
