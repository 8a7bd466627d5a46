package base.mvp.view;

import androidx.viewpager.widget.ViewPager;

/**
 * View of a pager page: it is also the listener of its ViewPager.
 */
public interface PagerListener extends ViewPager.OnPageChangeListener, CameraPhotoView {

    void selectPage(int position);

    void scrollToTop();

    void smoothScrollToTop();

    /**
     * Builds the pages once the data they need has arrived; pagers with fixed pages ignore it.
     */
    default void setupPages() {
    }

    /**
     * Shows the current login state; pagers without user views ignore it.
     */
    default void refreshUserView() {
    }
}
