/*
 * Lists resource links from one layout. The adapter is itself the result listener of every row
 * holder and passes each clicked link on to the outer listener, which may therefore be set before
 * or after rows are built.
 */
package app.map;

import android.content.Context;
import android.view.View;

import com.ralrivia.toca.R;

import app.callback.result.ResultListener;
import app.download.model.ResourceLink;
import core.ui.recycler.BaseViewHolder;
import core.ui.recycler.ListAdapter;

public class MapAdapter extends ListAdapter<ResourceLink> implements ResultListener {
    public ResultListener listener;

    @Override
    public BaseViewHolder<ResourceLink> createViewHolder(View v, int viewType) {
        var holder = new MapViewHolder(v, this);
        // The holder gets the adapter, so replacing the outer listener later still reaches
        // existing rows.
        holder.setListener(this);
        return holder;
    }

    @Override
    public void onResult(ResourceLink result) {
        // A click is ignored while no outer listener is set.
        if (listener != null) {
            listener.onResult(result);
        }
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId(Context context, int viewType) {
        return R.layout.fragment_map_item;
    }
}
