/*
 * Tab content container for the encyclopedia panel: on a tab click it shows the child at the
 * clicked index, resets it and hides the rest, then lets MainTabLayout handle the click too.
 * Search text goes to the goods or foods list, whichever is on screen.
 */
package com.garnorio.tools.tk.floating.widget.quadatia;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ralrivia.toca.R;
import com.ralrivia.tool.widget.MainTabLayout;

import app.floating.callback.LifecycleListener;
import app.floating.callback.PanelControl;

public class TkFloatingQuadatiaContentLayout extends MainTabLayout implements PanelControl, LifecycleListener {

	public TkFloatingQuadatiaGoodsLayout goodsLayout;
	public TkFloatingQuadatiaFoodsLayout foodsLayout;

	public TkFloatingQuadatiaContentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void reset() {
		
	}

	@Override
	public void onItemClick(View v, int position, Integer data) {
		// Each child must implement PanelControl or the cast throws; position 1 shows and resets
		// child 1 and hides every other child.
		for (int index = 0; index < getChildCount(); index++) {
			PanelControl childView = (PanelControl) getChildAt(index);
			if (childView != null) {
				if (position == index) {
					childView.setVisibility(VISIBLE);
					childView.reset();
				} else {
					childView.setVisibility(GONE);
				}
			}
		}
		super.onItemClick(v, position, data);
	}

	public void search(String keyword) {
		// isShown needs the view and all its ancestors visible, so goods is tried first, then
		// foods, and the keyword is dropped when neither is shown.
		if (this.goodsLayout.isShown()) {
			this.goodsLayout.search(keyword);
		} else if (this.foodsLayout.isShown()) {
			this.foodsLayout.search(keyword);
		} 
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		goodsLayout = findViewById(R.id.tk_floating_main_tab_quadatia_goods);
		foodsLayout = findViewById(R.id.tk_floating_main_tab_quadatia_foods);
	}

	@Override
	public void onDestroy() {

	}

}
