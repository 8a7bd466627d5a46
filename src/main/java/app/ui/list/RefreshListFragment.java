/*
 * Turns on pull-to-refresh for a linear list by naming the SwipeRefreshLayout id, which
 * AppFragment wires to onRefresh, and its matching layout.
 */
package app.ui.list;

import app.buildinfo.Res;
import app.client.base.list.presenter.ListPresenter;

public abstract class RefreshListFragment<Presenter extends ListPresenter, T> extends LinearListFragment<Presenter, T> {
    @Override
    public int getRefreshLayoutId() {
        return Res.IdRes.layout_recycleview_pull;
    }

    @Override
    public int getLayoutRes() {
        return Res.LayoutRes.layout_recycleview_pull;
    }
}
