/*
 * The map tab. It owns a MapPresenter created in the constructor, binds the presenter to this view
 * after inflation, starts its refresh on the first reset only, and destroys it with the tab. Each
 * time the tab is made visible, a map tab click is reported.
 */
package com.garnorio.tools.tk.floating.widget.main;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.floating.callback.LifecycleListener;
import app.floating.callback.PanelControl;
import tool.floating.FloatingToolReporter;
import app.tool.floating.plugin.main.presenter.map.MapPresenter;

public class TkFloatingMapLayout extends LinearLayout implements PanelControl, LifecycleListener {

    public boolean shown = false;

    public MapPresenter presenter;

    public TkFloatingMapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        presenter = new MapPresenter();
    }

    @Override
    public void reset() {
        // Later resets do nothing, even after the tab was hidden and shown again, so refresh
        // starts once per view instance.
        if (shown) {
            return;
        }
        shown = true;
        presenter.startRefresh();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        presenter.initView(this);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Every call with VISIBLE reports, including repeated calls while the tab is already
        // visible, such as each onItemClick that selects it.
        if (visibility == VISIBLE) {
            FloatingToolReporter.reportFloatingMapTabClick();
        }
    }
}
