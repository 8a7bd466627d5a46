package app.client.base.list.presenter;

import java.util.ArrayList;
import java.util.List;

import base.mvp.view.ListView;
import lib.presenter.BasePresenter;
import net.callback.ResponseCallback;
import net.response.ApiResponse;
import net.response.PageResult;

/**
 * Presenter of a paged list. loadData() requests the page after the last one that arrived,
 * refresh() starts again from page 1. Subclasses send the request for a page in openDetail(int)
 * (or loadPage / showActionDialog) with {@link #callback}, which hands the answer to the view.
 */
public class ListPresenter<V extends ListView<T>, T> extends BasePresenter<V> {

    /**
     * The page of the latest request (1-based; 0 before the first).
     */
    public int currentPage;
    /**
     * The last page that arrived.
     */
    public int loadedPage;
    /**
     * True while a reload from page 1 is running.
     */
    public boolean refreshing;
    public boolean hasMore;
    /**
     * Set when the page's layout has pull-to-refresh.
     */
    public boolean pullRefresh;

    /**
     * Callback of the page requests. The list arrives as a PageResult.
     */
    public ResponseCallback<List<T>> callback = new ResponseCallback<List<T>>() {
        @Override
        public void onSuccess(ApiResponse<List<T>> response) {
            List<T> list = response.results != null ? response.results : new ArrayList<T>();
            loadedPage = currentPage;
            hasMore = supportsPaging() && list.size() >= getPageSize();
            view.onLoadSuccess(toPageResponse(response, list), refreshing);
            refreshing = false;
        }

        @Override
        public void onFailure(ApiResponse<List<T>> response) {
            ApiResponse<PageResult<T>> page = toPageResponse(response, new ArrayList<T>());
            view.onLoadFailed(page);
            view.onLoadComplete(page);
            refreshing = false;
        }
    };
    /**
     * The same callback under the names the subclasses use.
     */
    public ResponseCallback<List<T>> pageCallback = callback;
    public ResponseCallback<List<T>> listCallback = callback;
    public ResponseCallback<List<T>> resultCallback = callback;
    @SuppressWarnings("rawtypes")
    public ResponseCallback resultHandler = callback;

    private ApiResponse<PageResult<T>> toPageResponse(ApiResponse<List<T>> response, List<T> list) {
        ApiResponse<PageResult<T>> page = new ApiResponse<>();
        page.message = response.message;
        page.code = response.code;
        page.curPage = response.curPage;
        page.totalPages = response.totalPages;
        page.count = response.count;
        page.results = new PageResult<>();
        page.results.list = list;
        return page;
    }

    /**
     * Requests the next page.
     */
    @Override
    public void loadData() {
        currentPage = loadedPage + 1;
        view.onRequestStart();
        openDetail(currentPage);
    }

    /**
     * Loads again from page 1; the answer replaces the list.
     */
    @Override
    public void refresh() {
        release();
        refreshing = true;
        loadData();
    }

    @Override
    public void release() {
        currentPage = 0;
        loadedPage = 0;
        hasMore = false;
    }

    /**
     * Requests the page that failed (or the next one) again.
     */
    public void onRetry() {
        loadData();
    }

    /**
     * Sends the request for page (1-based).
     */
    public void openDetail(int page) {
        loadPage(page);
    }

    public void loadPage(int page) {
        showActionDialog(page);
    }

    public void showActionDialog(int page) {
    }

    /**
     * True while a reload from page 1 is running: its answer replaces the list.
     */
    public boolean isLoading() {
        return refreshing;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Whether the last page was full, so another may follow.
     */
    public boolean hasMore() {
        return hasMore;
    }

    public void setPullRefresh(boolean pullRefresh) {
        this.pullRefresh = pullRefresh;
    }

    /**
     * False for lists that come in one answer.
     */
    public boolean supportsPaging() {
        return true;
    }

    public int getPageSize() {
        return 10;
    }

    public void updateEmptyState() {
        view.showEmptyState();
    }
}
