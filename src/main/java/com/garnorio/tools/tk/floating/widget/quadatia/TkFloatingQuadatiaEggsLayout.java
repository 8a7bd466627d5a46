/*
 * Featured-list page of the encyclopedia panel, which loads its list through a FeaturedListPage
 * presenter bound after inflation and reports each time it is made visible.
 */
package com.garnorio.tools.tk.floating.widget.quadatia;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import tool.floating.FloatingToolReporter;
import app.floating.callback.PanelControl;
import app.floating.list.search.FeaturedListPage;

public class TkFloatingQuadatiaEggsLayout extends LinearLayout implements PanelControl {
	/**
	 * 避免重复加载
	 */
	public boolean started;
	public FeaturedListPage presenter = new FeaturedListPage();

	public TkFloatingQuadatiaEggsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void reset() {
		// started is never cleared in this class, so only the first reset refreshes.
		if (this.started) {
			return;
		}
		this.started = true;
		presenter.startRefresh();
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		presenter.initView(this);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Reports on every call with VISIBLE, even when the view was already visible.
		if(visibility== View.VISIBLE){
			FloatingToolReporter.reportQuadatiaEggsShown();
		}
	}
}
