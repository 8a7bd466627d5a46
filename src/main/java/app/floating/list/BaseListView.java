/*
 * Runs a paged, pull-to-refresh list inside a floating panel. Subclasses supply the view ids,
 * icons, adapter and optionally the layout manager. initView must run first, since every other
 * method reads the views and layout manager it binds. onRefresh restarts at page 1, and loadMore
 * appends a footer row and asks for the current page. loadPage is an empty hook, and page results
 * come in through onDataLoaded, onLoadFail and onLoadComplete, which share the page counter and
 * the requesting, hasMore and loadingMore flags and switch the screen among loading, failed, empty
 * and list states.
 */
package app.floating.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.ralrivia.base.app.BaseApplication;
import com.ralrivia.base.widget.recycler.CustomRecyclerView;
import com.ralrivia.toca.R;

import app.archive.data.ArchiveItem;
import app.floating.callback.LifecycleListener;
import app.floating.callback.Triggerable;
import core.app.base.utils.ScreenUtil;
import floating.bottom.FloatingBottomAdapter;
import net.core.TaskStatus;
import net.response.ApiResponse;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListView<T extends TaskStatus> implements Triggerable, SwipeRefreshLayout.OnRefreshListener, LifecycleListener {
    public Context context;
    public View loadingLayout;
    public TextView emptyText;
    public SwipeRefreshLayout swipeRefresh;
    public CustomRecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public FloatingBottomAdapter adapter;
    public LottieAnimationView loadingAnimation;

    /**
     * Guards retry: while true, a tap on the notice does nothing. retry and onDataLoaded set it,
     * and only a failed first-page load clears it.
     */
    public boolean requesting;
    /**
     * True only when the last page arrived full, so loadMore does nothing before the first
     * successful load or after a short page.
     */
    public boolean hasMore;
    /**
     * Set by loadMore and cleared by onLoadComplete, so only one load started by scrolling is
     * pending at a time.
     */
    public boolean loadingMore;

    /**
     * Typed as TaskStatus rather than T so the footer ArchiveItem can sit among page results; the
     * adapter is given this same list instance in initView.
     */
    public List<TaskStatus> items = new ArrayList<>();
    /**
     * A single reused footer row; its locked flag records whether it is currently in items, and
     * onDataLoaded removes it and clears the flag.
     */
    public ArchiveItem footerItem = new ArchiveItem();

    /**
     * Next page to request. Example: after a full first page, page becomes 2 and the next loadMore
     * asks for page 2; a failed page leaves it unchanged so the same page is asked again.
     */
    public int page = 1;

    public abstract FloatingBottomAdapter createAdapter();

    public abstract int getEmptyIcon();

    public abstract int getFailIcon();

    public abstract int getListId();

    public abstract int getLoadingId();

    public abstract int getNoticeId();

    /**
     * onDataLoaded compares each page's size with this to set hasMore.
     */
    public int getPageSize() {
        return 10;
    }

    public abstract int getSwipeId();

    public void initView(View view) {
        this.context = view.getContext();
        this.loadingLayout = view.findViewById(R.id.game_plugin_loading_layout);
        int swipeId = getSwipeId();
        // A non-positive id means no swipe layout; swipeRefresh then stays null, and later uses
        // check for that.
        if (swipeId > 0) {
            this.swipeRefresh = view.findViewById(swipeId);
            if (this.swipeRefresh != null) {
                this.swipeRefresh.setOnRefreshListener(this);
            }
        }
        this.recyclerView = view.findViewById(getListId());
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int lastSize = BaseListView.this.items.size();
                int lastItemPosition = BaseListView.this.layoutManager.findLastCompletelyVisibleItemPosition();
                // Loads more only with at least 10 items and the last row fully visible; with 12
                // items, position 11 must be fully shown.
                if (lastSize >= 10 && lastItemPosition == lastSize - 1) {
                    // Exceptions from loadMore are printed and dropped so they do not escape the
                    // scroll callback.
                    try {
                        BaseListView.this.loadMore();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        this.adapter = createAdapter();
        // createAdapter may return null; the list then gets no items or click handler from here.
        if (this.adapter != null) {
            this.adapter.setItems(this.items);
            this.adapter.setClickHandler(this);
        }
        // A GridLayoutManager returned here turns off the footer row in loadMore and onLoadFail.
        this.layoutManager = createLayoutManager();
        this.layoutManager.setSmoothScrollbarEnabled(false);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setDividerHeight(0.5f);
        this.recyclerView.setHorizontalDrawable(this.context.getResources().getDrawable(R.color.color_line));
        // Runs after the default manager, adapter and divider are applied, so a subclass can
        // change them.
        setupRecyclerView(this.recyclerView);
        this.emptyText = view.findViewById(getNoticeId());
        this.emptyText.setPadding(0, ScreenUtil.dp(30.0f), 0, 0);
        // showLoadFail makes the notice clickable and showEmpty makes it unclickable, so only the
        // failure notice retries.
        this.emptyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseListView.this.retry();
            }
        });
        this.loadingAnimation = view.findViewById(getLoadingId());
        this.loadingAnimation.setImageAssetsFolder("images");
        this.loadingAnimation.setAnimation("file_transfer_open_hot.json");
        // Loops without end; the state methods below hide the view but do not stop the animation.
        this.loadingAnimation.setRepeatCount(LottieDrawable.INFINITE);
        this.loadingAnimation.setSpeed(2.0f);
        ((ViewGroup.MarginLayoutParams) this.loadingAnimation.getLayoutParams()).topMargin = ScreenUtil.dp(70.0f);
    }

    public LinearLayoutManager createLayoutManager() {
        return new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false);
    }

    public void setupRecyclerView(CustomRecyclerView recyclerView) {
    }

    /**
     * Hook given the first page's results before items is cleared; later pages skip it.
     */
    public void onDataReady(List<T> list) {
    }

    /**
     * False when there is no swipe layout.
     */
    public boolean isRefreshing() {
        return this.swipeRefresh != null && this.swipeRefresh.isRefreshing();
    }

    public void startRefresh() {
        showLoading();
        onRefresh();
    }

    public void loadMore() {
        // All three must hold: more pages exist, no pull-to-refresh is showing, and no earlier
        // load-more is pending. Swiping is disabled until onLoadComplete.
        if (this.hasMore && !isRefreshing() && !this.loadingMore) {
            if (this.swipeRefresh != null) {
                this.swipeRefresh.setEnabled(false);
            }
            this.loadingMore = true;
            if (!(this.layoutManager instanceof GridLayoutManager)) {
                this.footerItem.setType(1);
                this.footerItem.name = BaseApplication.instance.getResources().getString(R.string.tk_floating_text_bottom);
                this.footerItem.hidden = false;
                // After a failed later page the footer stays in items with locked set, so the next
                // loadMore reuses it instead of adding a second row.
                if (!this.footerItem.locked) {
                    this.items.add(this.footerItem);
                    this.adapter.notifyDataSetChanged();
                    this.footerItem.locked = true;
                }
            }
            loadPage(this.page);
        }
    }

    @Override
    public void onRefresh() {
        // Items are replaced only when page 1 arrives in onDataLoaded, so the old rows stay
        // visible meanwhile.
        this.page = 1;
        loadPage(1);
    }

    /**
     * Empty hook that receives the page number to fetch.
     */
    public void loadPage(int page) {
    }

    public void onLoadFail(ApiResponse<List<T>> apiResponse) {
        // A first-page failure shows the failure notice and clears requesting so a tap can retry;
        // a later-page failure keeps the list and turns the footer into a failure row.
        if (this.page == 1) {
            this.requesting = false;
            showLoadFail();
            return;
        }
        if (!(this.layoutManager instanceof GridLayoutManager)) {
            this.footerItem.hidden = true;
            this.footerItem.name = BaseApplication.instance.getResources().getString(R.string.data_fail);
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Merges one page. Example with page size 10: page 1 with 10 results gives 10 items, hasMore
     * true and page 2; page 2 with 4 results gives 14 items and hasMore false.
     */
    public void onDataLoaded(ApiResponse<List<T>> apiResponse) {
        List<T> beans;
        this.requesting = true;
        try {
            beans = apiResponse.results;
            if (this.page == 1) {
                onDataReady(beans);
                this.items.clear();
            }
            // Removed and unlocked on every page, including page 1 where items was just cleared.
            this.items.remove(this.footerItem);
            this.footerItem.locked = false;
            this.items.addAll(beans);
            this.hasMore = beans.size() == getPageSize();
            this.adapter.notifyDataSetChanged();
            // Only the first page switches the screen state, so an empty later page leaves the
            // list as it is.
            if (this.page == 1) {
                if (this.items.isEmpty()) {
                    showEmpty();
                } else {
                    showList();
                }
            }
            this.page++;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears loadingMore and ends the refresh spinner, re-enabling the swipe that loadMore
     * disabled, whatever the page result was.
     */
    public void onLoadComplete(ApiResponse<List<T>> apiResponse) {
        this.loadingMore = false;
        if (this.swipeRefresh != null) {
            this.swipeRefresh.setRefreshing(false);
            this.swipeRefresh.setEnabled(true);
        }
    }

    public void retry() {
        // Does nothing while requesting is set.
        if (!this.requesting) {
            requesting = true;
            onRefresh();
        }
    }

    /**
     * Hides the list and notice and plays the animation inside the loading layout.
     */
    public void showLoading() {
        this.recyclerView.setVisibility(View.GONE);
        this.emptyText.setVisibility(View.GONE);
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.loadingAnimation.setVisibility(View.VISIBLE);
        this.loadingAnimation.playAnimation();
    }

    public void showLoadFail() {
        this.recyclerView.setVisibility(View.GONE);
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.loadingAnimation.setVisibility(View.GONE);
        this.emptyText.setText(R.string.data_fail);
        this.emptyText.setVisibility(View.VISIBLE);
        // Clickable so a tap reaches retry through the listener set in initView.
        this.emptyText.setClickable(true);
        this.emptyText.setCompoundDrawablesWithIntrinsicBounds(0, getFailIcon(), 0, 0);
    }

    public void showEmpty() {
        this.recyclerView.setVisibility(View.GONE);
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.loadingAnimation.setVisibility(View.GONE);
        this.emptyText.setText(R.string.data_none);
        this.emptyText.setVisibility(View.VISIBLE);
        // Unclickable, so an empty result cannot start a retry from the notice.
        this.emptyText.setClickable(false);
        this.emptyText.setCompoundDrawablesWithIntrinsicBounds(0, getEmptyIcon(), 0, 0);
    }

    public void showList() {
        this.recyclerView.setVisibility(View.VISIBLE);
        this.emptyText.setVisibility(View.GONE);
        this.loadingAnimation.setVisibility(View.GONE);
        // Hides the whole loading layout, including the notice and animation.
        this.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onTrigger() {
        loadMore();
    }

    @Override
    public void onDestroy() {
    }
}
