/*
 * Keyword list page of the encyclopedia panel: a KeywordListPage presenter, bound after inflation,
 * loads the list once on the first reset and runs searches passed down from the content container.
 * Each setVisibility call with VISIBLE is reported.
 */
package com.garnorio.tools.tk.floating.widget.quadatia;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import tool.floating.FloatingToolReporter;
import app.floating.callback.PanelControl;
import app.floating.list.search.KeywordListPage;

public class TkFloatingQuadatiaFoodsLayout extends LinearLayout implements PanelControl {
	/**
	 * 避免重复加载
	 */
	public boolean started;

	public TkFloatingQuadatiaFoodsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeywordListPage presenter = new KeywordListPage();

	@Override
	public void reset() {
		// started is never cleared here, so only the first reset refreshes.
		if (this.started) {
			return;
		}
		this.started = true;
		presenter.startRefresh();
	}

	public void search(String keyword) {
		presenter.search(keyword);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		presenter.initView(this);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if(visibility== View.VISIBLE){
			FloatingToolReporter.reportFloatingRecipeTab();
		}
	}
}
