/*
 * Abstract list adapter over TaskStatus items whose view type is each item's state. Every row
 * inflates the bottom layout and gets a FloatingBottomHolder carrying the adapter's click handler.
 * Subclasses handle their other view types and call back here for the bottom row.
 */
package floating.bottom;

import android.content.Context;
import android.view.View;

import com.ralrivia.toca.R;

import net.core.TaskStatus;
import core.ui.recycler.BaseViewHolder;
import core.ui.recycler.ListAdapter;
import app.floating.callback.Triggerable;

public abstract class FloatingBottomAdapter extends ListAdapter<TaskStatus> {
    public Triggerable clickHandler;

    @Override
    public int getLayoutId(Context context, int viewType) {
        return R.layout.tk_floating_bottom;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getState();
    }

    @Override
    public BaseViewHolder createViewHolder(View view, int viewType) {
        FloatingBottomHolder floatingBottomHolder = new FloatingBottomHolder(view, this);
        // The holder keeps its own reference, so a later setClickHandler call reaches only holders
        // created afterwards.
        floatingBottomHolder.setClickHandler(clickHandler);
        return floatingBottomHolder;
    }

    public void setClickHandler(Triggerable clickHandler) {
        this.clickHandler = clickHandler;
    }
}
