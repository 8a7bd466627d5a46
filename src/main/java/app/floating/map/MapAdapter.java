/*
 * Adapter for the map list that uses the base layout and holder for item type 1 and a map row for
 * every other type. It sets itself as each map row's listener and forwards the picked ResourceLink
 * to its own listener, if one is set.
 */
package app.floating.map;

import android.content.Context;
import android.view.View;

import com.ralrivia.toca.R;

import core.ui.recycler.BaseViewHolder;
import app.download.model.ResourceLink;
import app.callback.result.ResultListener;
import floating.bottom.FloatingBottomAdapter;

public class MapAdapter extends FloatingBottomAdapter implements ResultListener {

    public ResultListener listener;

    @Override
    public int getLayoutId(Context context, int type) {
        // Type 1 keeps the base adapter's layout, matched by the same check in createViewHolder.
        if (type == 1) {
            return super.getLayoutId(context, type);
        }
        return R.layout.tk_floating_map_item;
    }

    @Override
    public BaseViewHolder createViewHolder(View itemView, int itemType) {
        if (itemType == 1) {
            return super.createViewHolder(itemView, itemType);
        }
        MapItemHolder holder = new MapItemHolder(itemView, this);
        // The adapter relays row clicks, so the outside listener can be swapped without rebinding
        // rows.
        holder.setListener(this);
        return holder;
    }

    @Override
    public void onResult(ResourceLink mapInfo) {
        if (listener != null) {
            listener.onResult(mapInfo);
        }
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }
}
