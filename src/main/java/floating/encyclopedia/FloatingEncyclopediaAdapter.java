/*
 * Adapter for the encyclopedia list that mixes BookCategory rows with the bottom row. View type 1
 * reuses the parent's bottom layout and holder; any other type gets the egg item layout and a
 * FloatingEncyclopediaHolder. The adapter registers itself as each holder's EntityConsumer and
 * relays the chosen category to its own delegate.
 */
package floating.encyclopedia;

import android.content.Context;
import android.view.View;

import com.ralrivia.toca.R;

import core.ui.recycler.BaseViewHolder;
import app.story.book.BookCategory;
import app.callback.entity.EntityConsumer;
import floating.bottom.FloatingBottomAdapter;

public class FloatingEncyclopediaAdapter extends FloatingBottomAdapter implements EntityConsumer {

    public EntityConsumer delegate;

    @Override
    public int getLayoutId(Context context, int viewType) {
        // view type 1 is the bottom row
        if (viewType == 1) {
            return super.getLayoutId(context, viewType);
        }
        return R.layout.tk_floating_quadatia_egg_item;
    }

    @Override
    public BaseViewHolder createViewHolder(View view, int viewType) {
        if (viewType == 1) {
            return super.createViewHolder(view, viewType);
        }
        FloatingEncyclopediaHolder holder = new FloatingEncyclopediaHolder(view, this);
        // Holders point at the adapter, not the outer consumer, so replacing the delegate later
        // applies to every existing row.
        holder.setDelegate(this);
        return holder;
    }


    @Override
    public void onEntityReady(BookCategory category) {
        // With no delegate set, a tapped category is dropped.
        if (delegate != null) {
            delegate.onEntityReady(category);
        }
    }

    public void setDelegate(EntityConsumer delegate) {
        this.delegate = delegate;
    }
}
