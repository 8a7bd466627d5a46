package core.ui.recycler;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list owned by the page: setData() keeps the given list object, so the page
 * changes it in place and then notifies. Subclasses give the row layout and holder per view type.
 */
public abstract class ListAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

    public List<T> items = new ArrayList<>();
    /**
     * The context rows are inflated with; the list's own context when not set.
     */
    public Context context;
    /**
     * The main-thread handler of the hosting page.
     */
    public Handler handler;
    /**
     * True while a RecyclerView shows this adapter.
     */
    public boolean attached;

    public abstract int getLayoutId(Context context, int viewType);

    public abstract BaseViewHolder<T> createViewHolder(View view, int viewType);

    public void setData(List<T> items) {
        this.items = items;
    }

    public void setItems(List<T> items) {
        setData(items);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * True when there are items that no RecyclerView shows yet.
     */
    public boolean hasPending() {
        return !attached && !items.isEmpty();
    }

    @NonNull
    @Override
    public BaseViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context inflateContext = context != null ? context : parent.getContext();
        View view = LayoutInflater.from(inflateContext).inflate(getLayoutId(inflateContext, viewType), parent, false);
        return createViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<T> holder, int position) {
        holder.bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        attached = true;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        attached = false;
    }
}
