package base.mvp.view;

import net.response.ApiResponse;
import net.response.PageResult;

import java.util.List;

/**
 * View of a paged list. The list presenter reports each page through the load callbacks; the view
 * owns the item list and its adapter.
 */
public interface ListView<T> extends CameraPhotoView {

    void refreshAdapter();

    void scrollToTop();

    void scrollToItem(int position);

    /**
     * @param requestRefresh true when the page answers a reload from the first page
     */
    void onLoadSuccess(ApiResponse<PageResult<T>> response, boolean requestRefresh);

    void onLoadFailed(ApiResponse<PageResult<T>> response);

    /**
     * Follows onLoadFailed: the request is over without a page.
     */
    void onLoadComplete(ApiResponse<PageResult<T>> response);

    /**
     * Called before each page request is sent.
     */
    void onRequestStart();

    void showEmptyState();

    /**
     * The list the adapter shows; callers may change it in place and then notify.
     */
    List<T> getItems();

    void onItemChanged(int position);

    void onItemRemoved(int position);

    void onItemInserted(int position);

    /**
     * Redraws the whole list after getItems() was changed in place.
     */
    default void notifyChanged() {
        refreshAdapter();
    }
}
