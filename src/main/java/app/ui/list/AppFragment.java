/*
 * Extends a base fragment with a toolbar header, an optional loading layout and an optional
 * swipe-to-refresh, all set up in onViewCreated from hook methods that subclasses override. When
 * the presenter gives a positive header layout id, the header and the inflated root are wrapped
 * together in a new container that becomes contentView, and the header's toolbar becomes the
 * activity's support action bar. When the loading layout is enabled, it takes its target view's
 * place in the view tree and then holds that view as its first child. A swipe refresh calls
 * onRefreshStart, then releases the presenter and asks it to refresh, and hideLoading clears both
 * the loading and refresh indicators.
 */
package app.ui.list;

import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralrivia.base.widget.actionbar.ActionBarTitleView;
import com.ralrivia.base.widget.loading.LoadingLayout;

import app.buildinfo.Res;
import app.base.core.event.callback.RetryCallback;
import lib.presenter.BasePresenter;
import app.base.core.widget.toolbar.AppToolbar;

public abstract class AppFragment<Presenter extends BasePresenter> extends BaseFragment<Presenter> implements SwipeRefreshLayout.OnRefreshListener, RetryCallback {

    public SwipeRefreshLayout refreshLayout;
    public AppToolbar toolbar = null;
    public LoadingLayout loadingLayout = null;
    /**
     * Read once when the object is built; a value of zero or below turns the options menu off in
     * both setupToolbar and onCreateOptionsMenu.
     */
    public int menuRes = getMenuRes();

    public int getMenuRes() {
        return 0;
    }

    /**
     * Returning zero or a negative value makes setupToolbar clear the navigation icon instead of
     * setting one.
     */
    public int getNavIconRes() {
        return Res.DrawableRes.icon_toolbar_back;
    }

    @Override
    public void showLoading() {
        if (loadingLayout != null) {
            loadingLayout.showLoading();
        }
    }

    /**
     * The same presenter text is used for the header's title view in onViewCreated and for the
     * action bar title in setupToolbar.
     */
    public CharSequence getTitle() {
        return presenter.getTitle();
    }

    public void setupToolbar(Toolbar toolbar) {
        // Options menu callbacks are requested only when a menu resource is set. The action bar
        // title is left empty when showTitle() is true, because onViewCreated has then already
        // written the title into the header's own title view.
        setHasOptionsMenu(menuRes > 0);
        ((AppCompatActivity) getActivity()).setSupportActionBar(this.toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(showTitle() ? "" : getTitle());
        int navIconRes = getNavIconRes();
        // A resource id of zero or below clears any navigation icon rather than passing a
        // non-positive id to the toolbar.
        if (navIconRes > 0) {
            toolbar.setNavigationIcon(navIconRes);
        } else {
            toolbar.setNavigationIcon(null);
        }
        // Navigation clicks go through onBackClick, which by default finishes the host activity,
        // so a subclass overrides that method to change back behaviour.
        toolbar.setNavigationOnClickListener(view -> {
            onBackClick();
        });
    }

    public boolean isVertical() {
        return presenter.isVertical();
    }

    public void disableRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(false);
        }
    }

    public int getHeaderLayoutId() {
        return presenter.getHeaderLayoutId();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Without a menu resource nothing is inflated and the superclass call is skipped as well.
        // The menu is cleared first so a repeated callback does not add the items twice; with a
        // header toolbar the items go into that toolbar, otherwise into the menu the framework
        // passed in.
        if (menuRes > 0) {
            menu.clear();
            if (toolbar != null) {
                toolbar.inflateMenu(menuRes);
            } else {
                inflater.inflate(menuRes, menu);
            }
            super.onCreateOptionsMenu(menu, inflater);
        }
    }

    public void onBackClick() {
        activity.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    public void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Runs when the user pulls the SwipeRefreshLayout. onRefreshStart comes first so subclasses
     * can react before the presenter is released and asked to refresh; BaseListFragment uses it to
     * detach its scroll listener.
     */
    @Override
    public void onRefresh() {
        onRefreshStart();
        presenter.release();
        presenter.refresh();
    }

    public void onRefreshStart() {

    }

    /**
     * The empty state is shown as the loading layout's error view with an empty message.
     */
    public void showEmpty() {
        showError("");
    }

    /**
     * Also ends the swipe-refresh spinner, so one call clears both indicators once a load
     * finishes.
     */
    @Override
    public void hideLoading() {
        if (loadingLayout != null) {
            loadingLayout.hideLoading();
        }
        stopRefreshing();
    }

    public void showError(CharSequence errorMessage) {
        if (loadingLayout != null) {
            loadingLayout.showError(errorMessage);
        }
    }

    /**
     * Shows the loading layout's message view with empty text.
     */
    public void showLoadingDefault() {
        showLoadingText("");
    }

    public void showLoadingText(CharSequence loadingText) {
        if (loadingLayout != null) {
            loadingLayout.showMessage(loadingText);
        }
    }

    /**
     * The loading layout reports retries here, since onViewCreated registers this fragment as its
     * listener; a retry restarts the page through onStartPage.
     */
    @Override
    public void onRetry() {
        onStartPage();
    }

    /**
     * Defaults: a zero target id makes the loading layout wrap the whole root, a zero refresh id
     * leaves swipe refresh unwired, and the loading layout itself stays off unless a subclass
     * enables it.
     */
    public int getLoadingTargetId() {
        return 0;
    }

    public int getRefreshLayoutId() {
        return 0;
    }

    public boolean useLoadingLayout() {
        return false;
    }

    public boolean showTitle() {
        return true;
    }

    @Override
    public void onViewCreated(LayoutInflater layoutInflater, View root) {
        super.onViewCreated(layoutInflater, root);
        // Header step, taken only when the presenter returns a positive layout id.
        int headerId = getHeaderLayoutId();
        if (headerId > 0) {
            // Inflated without a parent, so the header's XML layout params are not applied; it
            // gets default params when added to the container below.
            View headerView = layoutInflater.inflate(headerId, null);
            if (showTitle()) {
                ActionBarTitleView titleView = headerView.findViewById(Res.IdRes.toolbar_title);
                titleView.setText(getTitle());
            }
            // The header layout is expected to hold a view with the toolbar id, and a
            // toolbar_title view when showTitle() is true.
            toolbar = headerView.findViewById(Res.IdRes.toolbar);
            toolbar.setTitleMarginStart(0);
            toolbar.setTitleTextAppearance(getContext(), Res.StyleRes.ActionBarTitle);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            View resultView = null;
            // Vertical stacks the header above the content in a LinearLayout; otherwise the
            // content fills a FrameLayout and the header, added second, is drawn over it.
            if (isVertical()) {
                LinearLayout linearLayout = new LinearLayout(activity);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.addView(headerView);
                linearLayout.addView(root, layoutParams);
                resultView = linearLayout;
            } else {
                FrameLayout frameLayout = new FrameLayout(activity);
                frameLayout.addView(root, layoutParams);
                frameLayout.addView(headerView);
                resultView = frameLayout;
            }
            setupToolbar(toolbar);
            // The wrapper becomes contentView, while root stays the view that the loading and
            // refresh steps below search.
            contentView = resultView;
        }
        // Loading layout step, after the header so that the wrapped root already has a parent.
        if (useLoadingLayout()) {
            loadingLayout = (LoadingLayout) layoutInflater.inflate(Res.LayoutRes.layout_loading, null);
            loadingLayout.setOnLoadingLayoutListener(this);
            // With no positive target id, the loading layout wraps the whole root.
            View loadingTarget = getLoadingTargetId() > 0 ? root.findViewById(getLoadingTargetId()) : root;

            // A target inside a parent is swapped in place: the loading layout takes its index and
            // layout params and the target is removed, so sibling order is kept. A target with no
            // parent makes the loading layout the content view instead.
            ViewParent viewParent = loadingTarget.getParent();
            if (viewParent != null) {
                ViewGroup viewGroup = (ViewGroup) viewParent;
                int childCount = viewGroup.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = viewGroup.getChildAt(i);
                    if (childAt.equals(loadingTarget)) {
                        // Inserting at index i shifts the target to i + 1 before it is removed by
                        // reference, so the loading layout ends up in the target's old slot.
                        viewGroup.addView(loadingLayout, i, loadingTarget.getLayoutParams());
                        viewGroup.removeView(loadingTarget);
                        break;
                    }
                }
            } else {
                contentView = loadingLayout;
            }
            // Index 0 puts the target ahead of any views the loading layout already holds, filling
            // it in both directions.
            loadingLayout.addView(loadingTarget, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }

        // Wired only when the view at that id really is a SwipeRefreshLayout; otherwise
        // refreshLayout stays null and the null checks in stopRefreshing and disableRefresh skip
        // it.
        if (getRefreshLayoutId() > 0) {
            View refreshLayout = root.findViewById(getRefreshLayoutId());
            if (refreshLayout instanceof SwipeRefreshLayout) {
                this.refreshLayout = (SwipeRefreshLayout) refreshLayout;
                this.refreshLayout.setColorSchemeColors(getResources().getColor(Res.ColorRes.color_tab_widget));
                this.refreshLayout.setOnRefreshListener(this);
            }
        }
    }
}
