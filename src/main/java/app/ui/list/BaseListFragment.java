/*
 * Shows a paged list in a RecyclerView whose adapter shares the fragment's items list, and turns
 * the presenter's load callbacks into list updates. onLoadSuccess chooses between appending a page
 * and replacing all items from the presenter's loading flag, its current page number and the
 * loadingMore flag; an append announces only the inserted range, a replacement refreshes the whole
 * adapter. loadMore blocks overlapping page requests through loadingMore, which success and
 * failure both reset. A footer BottomLoadingView is created when first needed, shown while the
 * presenter reports more pages and clickable to request the next one, and the scroll listener is
 * re-attached after each load.
 */
package app.ui.list;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrivia.base.widget.bottom.BottomLoadingView;
import com.ralrivia.base.widget.recycler.CustomRecyclerView;

import app.buildinfo.Res;
import base.mvp.view.ListView;
import app.ui.callback.ItemActionListener;
import app.client.base.list.presenter.ListPresenter;
import app.base.core.mvp.presenter.ListUtils;
import net.response.ApiResponse;
import net.response.PageResult;
import app.base.core.util.HandlerUtils;
import app.base.core.widget.recycler.DividerDecorationListener;
import core.ui.recycler.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListFragment<Presenter extends ListPresenter, T, Manager extends RecyclerView.LayoutManager> extends AppFragment<Presenter> implements ListView<T>, ItemActionListener<T>, DividerDecorationListener {

    public CustomRecyclerView recyclerView = null;
    /**
     * The same list object is handed to the adapter in onViewCreated, so it is changed in place
     * rather than reassigned, and the adapter has to be notified after each change.
     */
    public ArrayList<T> items = new ArrayList<>();
    public ListAdapter<T> adapter = null;
    public boolean autoLoad = false;
    /**
     * Set from presenter.hasMore() after each successful load; LinearListFragment checks it before
     * calling loadMore on scroll.
     */
    public boolean hasMore = false;
    public String emptyText = "";
    /**
     * True from loadMore until the next success or failure callback, so a second page request
     * cannot start while one is pending.
     */
    public boolean loadingMore = false;
    public ItemActionListener<T> itemClickListener = null;
    public BottomLoadingView bottomView = null;
    public Manager layoutManager = null;
    /**
     * Forwards scroll events to the overridable hooks. This one instance is removed before every
     * re-add, so it is never registered twice on the RecyclerView.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            super.onScrollStateChanged(view, newState);
            onListScrollStateChanged(view, newState);
        }

        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            super.onScrolled(view, dx, dy);
            onListScrolled(view, dx, dy);
        }
    };
    /**
     * Shared task for postRefresh, which cancels any pending post before scheduling again, so a
     * burst of calls ends in one adapter refresh.
     */
    public Runnable notifyTask = new Runnable() {

        @Override
        public void run() {
            refreshAdapter();
        }
    };


    public abstract ListAdapter<T> createAdapter();

    public abstract void onListScrolled(RecyclerView view, int dx, int dy);

    /**
     * Needs the adapter that onViewCreated creates.
     */
    @Override
    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Called after the layout manager is created but before it is attached to the RecyclerView.
     */
    public void onLayoutReady(boolean autoLoad) {}

    public int getRecyclerId() {
        return Res.IdRes.layout_recycleview;
    }

    public void onListScrollStateChanged(RecyclerView view, int newState) {}

    public abstract Manager createLayoutManager();

    public HeaderFragment createHeaderFragment() {
        return null;
    }

    @Override
    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void scrollToItem(int position) {
        recyclerView.scrollToPosition(position);
    }

    /**
     * Does nothing here; LinearListFragment scrolls its layout manager to the position with the
     * offset.
     */
    public void scrollToOffset(int position, int offset) {

    }

    public abstract int getOrientation();

    public abstract int getGridColumns();

    public CharSequence getEmptyMessage() {
        return "";
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }


    @Override
    public boolean isDividerVisible(int position, RecyclerView parent) {
        return false;
    }

    public void setVerticalDivider(Drawable drawable) {
        if (recyclerView != null) {
            recyclerView.setVerticalDrawable(drawable);
        }
    }

    public void setHorizontalDivider(Drawable drawable) {
        if (recyclerView != null) {
            recyclerView.setHorizontalDrawable(drawable);
        }
    }

    public void setDividerHeight(float dividerHeight) {
        if (recyclerView != null) {
            recyclerView.setDividerHeight(dividerHeight);
        }
    }

    /**
     * Takes the divider height from a dimension resource in whole pixels, unlike the float passed
     * to setDividerHeight.
     */
    public void applyDefaultDivider() {
        recyclerView.setDividerHeightPx(getResources().getDimensionPixelSize(Res.DimenRes.common_line_large));
    }

    /**
     * A pull refresh detaches the scroll listener, so no load-more can fire until onLoadSuccess or
     * onLoadComplete re-attaches it.
     */
    @Override
    public void onRefreshStart() {
        setRefreshEnabled(false);
        recyclerView.removeOnScrollListener(scrollListener);
    }

    public void onItemsReplaced(List<T> list) {}

    public void onBeforeAdd(List<T> list) {

    }

    @Override
    public void onLoadSuccess(ApiResponse<PageResult<T>> apiResponse, boolean requestRefresh) {
        // Append path: presenter.isLoading() is false and either the page is past the first or a
        // load-more is pending. Example: page 2 brings 10 items while 20 are shown, so oldSize is
        // 20, newSize is 30, and only positions 20 to 29 are announced as inserted.
        if (!presenter.isLoading() && (presenter.getCurrentPage() > 1 || loadingMore)) {
            onBeforeAdd(apiResponse.results.list);
            int oldSize = items.size();
            items.addAll(apiResponse.results.list);
            int newSize = items.size();
            // An empty page adds nothing, so no insert is announced for a zero-length range.
            if (newSize > oldSize) {
                notifyRangeInserted(oldSize, newSize - oldSize);
            }
            hideLoading();
        } else {
            // Replace path for the first page or a refresh: subclasses see the new list before the
            // old items are cleared, and again once they are in place.
            onItemsReplaced(apiResponse.results.list);
            items.clear();
            items.addAll(apiResponse.results.list);
            onItemsAdded(apiResponse.results.list);
            refreshAdapter();
            // An empty result shows the empty message through showEmptyState instead of hiding the
            // loading layout.
            if (items.isEmpty()) {
                showEmptyState();
            } else {
                hideLoading();
            }
        }
        // The assignment stores the presenter's answer in hasMore and also decides whether the
        // footer is shown or hidden.
        if (hasMore = presenter.hasMore()) {
            showBottomLoading();
        } else {
            hideBottomLoading();
        }
        // Clearing loadingMore lets loadMore request the next page again; removing the listener
        // before adding it keeps a single registration.
        loadingMore = false;
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.addOnScrollListener(scrollListener);
    }

    public void onItemsAdded(List<T> list) {}

    /**
     * Only stops the pull spinner and clears loadingMore; the scroll listener and the loading
     * layout are left as they are.
     */
    @Override
    public void onLoadFailed(ApiResponse<PageResult<T>> apiResponse) {
        setRefreshEnabled(false);
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        loadingMore = false;
    }

    @Override
    public void onLoadComplete(ApiResponse<PageResult<T>> apiResponse) {
        // The first branch repeats onLoadSuccess's replace test, and an empty list then shows
        // showEmpty's error view. For later pages the footer switches to its load-failure look
        // whenever the presenter is no longer loading; clicking it calls loadMore, whose
        // requestNextPage clears that look again.
        if (presenter.isLoading() || (presenter.getCurrentPage() == 1 && !loadingMore)) {
            if (items.isEmpty()) {
                showEmpty();
            } else {
                hideLoading();
            }
        } else {
            hideLoading();
            if (!presenter.isLoading() && bottomView != null) {
                bottomView.setShowLoadFail(true);
            }
        }
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onRequestStart() {
        if (!presenter.isLoading() && presenter.getCurrentPage() > 1) {
            setRefreshEnabled(true);
        }
    }

    /**
     * Calls made while a page is pending do nothing; onLoadSuccess or onLoadFailed clears the
     * flag.
     */
    public void loadMore() {
        if (!loadingMore) {
            loadingMore = true;
            requestNextPage();
        }
    }

    @Override
    public void showEmptyState() {
        // Shows getEmptyMessage() in the loading layout's message view, not its error view.
        if (ListUtils.isEmpty(items)) {
            showLoadingText(getEmptyMessage());
        } else {
            hideLoading();
        }
    }

    public void setRefreshEnabled(boolean enable) {

    }

    /**
     * List fragments always get the loading layout, wrapped around the view named by
     * getLoadingTargetId.
     */
    @Override
    public boolean useLoadingLayout() {
        return true;
    }

    public void setItemClickListener(final ItemActionListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onItemClick(View view, int position, T item) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, position, item);
        }
    }

    public void showBottomLoading() {
        // The footer is inflated and added once; later calls only make it visible again, and
        // hideBottomLoading hides it with GONE rather than removing it.
        if (bottomView == null) {
            bottomView = (BottomLoadingView) inflater.inflate(Res.LayoutRes.layout_bottom_view, null);
            bottomView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    loadMore();
                }
            });
            recyclerView.addFooterView(bottomView);
        } else {
            bottomView.setVisibility(View.VISIBLE);
        }
    }

    public void requestNextPage() {
        // Clears the footer's failure look before asking the presenter for data.
        if (bottomView != null) {
            bottomView.setShowLoadFail(false);
        }
        presenter.loadData();
    }

    public void hideBottomLoading() {
        if (bottomView != null) {
            bottomView.setVisibility(View.GONE);
        }
    }

    @Override
    public List<T> getItems() {
        return items;
    }

    public void onRecyclerReady(CustomRecyclerView recyclerView) {

    }

    public void addHeaderView(LayoutInflater inflater) {
        // Without a header fragment no header frame is added. Otherwise the frame becomes a
        // RecyclerView header and the fragment is committed into it on the frame's first layout
        // change; the isAdded check stops later layout passes from adding it again.
        HeaderFragment headerFragment = createHeaderFragment();
        if (headerFragment == null) {
            return;
        }
        View frameView = inflater.inflate(Res.LayoutRes.fragment_home_header_layout_frame, null);
        frameView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (!headerFragment.isAdded()) {
                HeaderFragment.commitTransaction(getHostFragmentManager().beginTransaction().add(Res.IdRes.fragment_home_header_layout_frame, headerFragment));
            }
        });
        recyclerView.addHeaderView(frameView);
    }

    @Override
    public void onItemChanged(int position) {
        // Negative positions are ignored rather than passed to the adapter.
        if (position >= 0) {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onItemRemoved(int position) {
        if (position >= 0) {
            adapter.notifyItemRemoved(position);
        }
    }

    @Override
    public void onItemInserted(int position) {
        if (position >= 0) {
            adapter.notifyItemInserted(position);
        }
    }

    public void setItems(List<T> list) {
        items.clear();
        items.addAll(list);
        // Before the view is ready the adapter is left alone and the change is flagged through
        // markDirty instead.
        if (contentView != null && viewCreated) {
            refreshAdapter();
        } else {
            markDirty();
        }
    }

    /**
     * Same id as the default getRecyclerId, so by default the loading layout wraps the
     * RecyclerView.
     */
    @Override
    public int getLoadingTargetId() {
        return Res.IdRes.layout_recycleview;
    }

    @Override
    public void onViewCreated(LayoutInflater layoutInflater, View root) {
        // AppFragment has already moved the RecyclerView into the loading layout, which sits under
        // root, so findViewById below still finds it.
        super.onViewCreated(layoutInflater, root);
        recyclerView = root.findViewById(getRecyclerId());
        adapter = createAdapter();
        // The adapter is bound to the shared items list, the handler and the activity only when
        // createAdapter returned one.
        if (adapter != null) {
            adapter.setData(items);
            adapter.setHandler(handler);
            adapter.setContext(activity);
        }
        layoutManager = createLayoutManager();
        // onLayoutReady gets the autoLoad flag before the manager is attached.
        onLayoutReady(autoLoad);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Default divider: height 0.5 with the hint colour drawable; onRecyclerReady runs
        // afterwards, so subclasses can replace both there.
        recyclerView.setDividerHeight(.5f);
        recyclerView.setHorizontalDrawable(getResources().getDrawable(Res.ColorRes.color_text_hint));
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setOnDividerDecorationListener(this);
        onRecyclerReady(recyclerView);
        // The header frame is added last, after the adapter and layout manager are set.
        addHeaderView(layoutInflater);
    }

    public void notifyItemPayloadChanged(int position, Object payload) {
        adapter.notifyItemChanged(position, payload);
    }

    public void notifyRangeChanged(int positionStart, int itemCount) {
        adapter.notifyItemRangeChanged(positionStart, itemCount);
    }

    public void notifyRangeInserted(int positionStart, int itemCount) {
        adapter.notifyItemRangeInserted(positionStart, itemCount);
    }

    public void smoothScrollToTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public int getLayoutRes() {
        // A positive refresh id selects the layout with the pull-to-refresh wrapper and tells the
        // presenter that pull refresh is on.
        if (getRefreshLayoutId() > 0) {
            presenter.setPullRefresh(true);
        }
        return getRefreshLayoutId() > 0 ? Res.LayoutRes.layout_recycleview_pull : Res.LayoutRes.layout_recycleview;
    }

    public void postRefresh(long delay) {
        // Each call drops the pending task and restarts the delay, so only the last call in a
        // burst refreshes the adapter, delay milliseconds after it.
        HandlerUtils.remove(handler, notifyTask);
        HandlerUtils.postDelayed(handler, notifyTask, delay);
    }

    @Override
    public boolean hasPendingData() {
        // && binds tighter than ||, so a null adapter falls through to the superclass check
        // instead of being dereferenced.
        return adapter != null && adapter.hasPending() || super.hasPendingData();
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }
}
