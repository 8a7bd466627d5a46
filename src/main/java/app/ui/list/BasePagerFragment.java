/*
 * Hosts a ViewPager of child fragments held by the presenter and keeps the presenter's current
 * page in step with the pager and a tab indicator. onViewCreated calls initPager first, so the
 * presenter's fragment list is filled before it goes to a new FragmentListAdapter, then sets the
 * offscreen limit, the start page and the tab labels. Page selection goes through
 * notifyPageChanged, which stores the position and commits it on the presenter, and page events
 * are passed on to listeners registered through addPageChangeListener.
 */
package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import app.buildinfo.Res;
import base.mvp.view.PagerListener;
import app.base.core.helper.CollectionHelper;
import app.base.core.mvp.presenter.PagerPresenter;
import app.pager.FragmentListAdapter;
import app.base.core.widget.tab.TabIndicator;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePagerFragment<Presenter extends PagerPresenter> extends AppFragment<Presenter> implements PagerListener {
    public ViewPager viewPager;
    public FragmentListAdapter pagerAdapter;
    public TabIndicator tabWidget = null;
    public int tabArrayRes = 0;
    public boolean tabsReady = false;
    /**
     * Each listener is held once, since addPageChangeListener skips ones already present.
     */
    public List<OnPageChangeListener> pageListeners = new ArrayList<>();

    public abstract void initPager();

    public int getTabLayoutId() {
        return 0;
    }

    @Override
    public void onStartPage() {
        // On start the pager is moved to the presenter's stored page and that page is committed
        // again.
        super.onStartPage();
        selectPage(presenter.getCurrentPage());
        notifyPageChanged(presenter.getCurrentPage());
    }

    @Override
    public void smoothScrollToTop() {

    }

    @Override
    public void scrollToTop() {
        // On a pager, scroll-to-top goes through reloadPage with the current position, which asks
        // the current page's fragment to scroll.
        reloadPage(presenter.getCurrentPage());
    }

    public void bindFragment(int position, HeaderFragment fragment) {
        presenter.bindFragment(position, fragment);
    }

    public void addFragment(HeaderFragment fragment) {
        presenter.addFragment(fragment);
    }

    public void addPageChangeListener(OnPageChangeListener listener) {
        if (pageListeners.contains(listener)) {
            return;
        }
        pageListeners.add(listener);
    }

    @Override
    public void selectPage(int position) {
        // The position is stored on the presenter even while the pager is null, so onViewCreated
        // later opens on it.
        presenter.setCurrentPage(position);
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
    }

    public void hideTabWidget() {
        if (tabWidget != null) {
            tabWidget.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false when pos is already the current page, after that page's fragment scrolls to
     * top; true means a different page. An exception while reaching the current fragment also
     * gives true.
     */
    public boolean reloadPage(int pos) {
        try {
            boolean samePage = pos == presenter.getCurrentPage();
            if (samePage) {
                presenter.getCurrentFragment().scrollToTop();
                return false;
            }
        } catch (Exception e) {

        }
        return true;
    }

    public void notifyPageChanged(final int position) {
        presenter.getCurrentPage();
        presenter.setCurrentPage(position);
        presenter.commitPage();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        presenter.setHidden(hidden);
    }

    @Override
    public void onPageScrollStateChanged(final int i) {
        // Each page event is forwarded to every registered listener in the order they were added.
        CollectionHelper.forEach(pageListeners, new CollectionHelper.ItemConsumer<OnPageChangeListener>() {
            @Override
            public void accept(OnPageChangeListener listener) {
                listener.onPageScrollStateChanged(i);
            }
        });
    }

    @Override
    public void onPageScrolled(final int position, final float percent, final int pixel) {
        CollectionHelper.forEach(pageListeners, new CollectionHelper.ItemConsumer<OnPageChangeListener>() {
            @Override
            public void accept(OnPageChangeListener listener) {
                listener.onPageScrolled(position, percent, pixel);
            }
        });
        // The tab indicator gets the pager's current item along with the scrolled position and
        // fraction.
        if (tabWidget != null) {
            tabWidget.onPageScrolled(viewPager.getCurrentItem(), position, percent);
        }
    }

    @Override
    public void onPageSelected(final int position) {
        // The presenter is updated before listeners hear of the new page, so they read the new
        // position from it.
        notifyPageChanged(position);
        CollectionHelper.forEach(pageListeners, new CollectionHelper.ItemConsumer<OnPageChangeListener>() {
            @Override
            public void accept(OnPageChangeListener listener) {
                listener.onPageSelected(position);
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return Res.LayoutRes.layout_viewpager;
    }

    @Override
    public void onViewCreated(LayoutInflater layoutInflater, View root) {
        super.onViewCreated(layoutInflater, root);
        this.viewPager = (ViewPager) findView(Res.IdRes.layout_viewpager);
        // initPager runs after the pager reference is found but before the adapter is built from
        // presenter.getFragments().
        initPager();
        pagerAdapter = new FragmentListAdapter(getChildFragmentManager());
        pagerAdapter.setFragments(presenter.getFragments());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(presenter.getOffscreenPageLimit());
        viewPager.addOnPageChangeListener(this);
        // Opens on the page the presenter already holds, such as one set through selectPage before
        // the view existed.
        viewPager.setCurrentItem(presenter.getCurrentPage());
        tabWidget = (TabIndicator) findView(Res.IdRes.tab_widget);
        if (tabWidget != null) {
            tabWidget.setOnTabWidgetAction(this);
            // Tab labels come from a string array resource only when tabArrayRes is above zero.
            if (tabArrayRes > 0) {
                tabWidget.setStringArray(getResources().getStringArray(tabArrayRes));
            }
        }
    }
}
