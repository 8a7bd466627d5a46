package core.ui.recycler;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of a ListAdapter. bind() stores the row's item; subclasses call super.bind() first
 * and then fill their views.
 */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    @SuppressWarnings("rawtypes")
    public RecyclerView.Adapter adapter;
    public T item;
    /**
     * The same object as item.
     */
    public T data;

    @SuppressWarnings("rawtypes")
    public BaseViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView);
        this.adapter = adapter;
    }

    public void bind(T item, int position) {
        this.item = item;
        this.data = item;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public <V extends View> V findView(int id) {
        return itemView.findViewById(id);
    }

    public Resources getResources() {
        return getContext().getResources();
    }

    public String getString(int resId) {
        return getContext().getString(resId);
    }

    public String formatString(int resId, Object... args) {
        return getContext().getString(resId, args);
    }
}
