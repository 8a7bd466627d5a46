package app.base.core.mvp.presenter;

import java.util.ArrayList;
import java.util.List;

import app.ui.list.HeaderFragment;
import base.mvp.view.PagerListener;
import lib.presenter.BasePresenter;

/**
 * Presenter of a pager page: holds the page fragments and the current page. The pager's adapter
 * is given the list returned by getFragments() itself, so the list is only changed in place.
 */
public class PagerPresenter<V extends PagerListener> extends BasePresenter<V> {

    public final List<HeaderFragment> fragments = new ArrayList<>();
    public int currentPage;

    public List<HeaderFragment> getFragments() {
        return fragments;
    }

    public void addFragment(HeaderFragment fragment) {
        fragments.add(fragment);
    }

    /**
     * Puts fragment at position, replacing the one there; at the end it is appended.
     */
    public void bindFragment(int position, HeaderFragment fragment) {
        if (position < fragments.size()) {
            fragments.set(position, fragment);
        } else {
            fragments.add(fragment);
        }
    }

    public HeaderFragment getCurrentFragment() {
        return fragments.get(currentPage);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Makes the current page the one whose options menu is shown.
     */
    public void commitPage() {
        for (int i = 0; i < fragments.size(); i++) {
            fragments.get(i).setMenuVisibility(i == currentPage);
        }
    }

    /**
     * The pager page was hidden or shown again.
     */
    public void setHidden(boolean hidden) {
        if (hidden) {
            onHide();
        } else {
            onShow();
        }
    }

    /**
     * Keeps every page alive (at least one, the pager's minimum).
     */
    public int getOffscreenPageLimit() {
        return Math.max(1, fragments.size());
    }

    /**
     * Removes all pages and goes back to page 0.
     */
    public void reset() {
        fragments.clear();
        currentPage = 0;
    }

    public void initTabs() {
        reset();
    }
}
