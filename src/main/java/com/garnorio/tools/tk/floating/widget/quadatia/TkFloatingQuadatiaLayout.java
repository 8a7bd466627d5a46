/*
 * Encyclopedia panel with a tab bar, a search input and a content container. A tab click clears
 * the input, or hides it for the clear tab, then asks the content container to show the matching
 * child. A search action, or input emptied by typing, hides the soft keyboard and sends the text
 * to the content container. Soft input events from the input go on to one outside listener.
 */
package com.garnorio.tools.tk.floating.widget.quadatia;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrivia.toca.R;
import com.garnorio.tools.tk.floating.widget.FloatingInputView;

import app.common.lib.utils.InputMethodUtils;
import app.ui.callback.ItemActionListener;
import app.base.buildinfo.widget.listener.TextWatcherAdapter;
import tool.floating.FloatingToolReporter;
import app.floating.callback.LifecycleListener;
import app.floating.callback.PanelControl;
import app.floating.callback.ViewClickHandler;

public class TkFloatingQuadatiaLayout extends LinearLayout
		implements PanelControl, LifecycleListener, ViewClickHandler {

	/**
	 * Tab indices used by setSelectView and compared with click positions; only TAB_CLEAR hides
	 * the input box.
	 */
	public static final int TAB_SEARCH = 0;
	public static final int TAB_HISTORY = 1;
	public static final int TAB_CLEAR = 2;

	public boolean started;

	public FloatingInputView inputView;
	public TkFloatingQuadatiaTabLayout tabLayout;
	public TkFloatingQuadatiaContentLayout contentLayout;
	/**
	 * True only while a tab click clears the input, so that clear does not start a search.
	 */
	public boolean ignoringText;
	public ViewClickHandler softListener;
	public int currentTab;

	public TkFloatingQuadatiaLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void reset() {
		// Selects the search tab on the first reset only; started is never cleared in this class.
		if (this.started) {
			return;
		}
		this.started = true;
		tabLayout.setSelectView(TAB_SEARCH);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();

		// 分类切换
		this.tabLayout = findViewById(R.id.tk_floating_main_tab_quadatia_tab);
		// 输入框
		this.inputView = findViewById(R.id.tk_floating_main_tab_quadatia_input);
		this.inputView.setImeActionLabel(getResources().getString(R.string.text_search), EditorInfo.IME_ACTION_SEARCH);
		this.inputView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		this.inputView.addTextChangedListener(new TextWatcherAdapter() {
			@Override
			public void afterTextChanged(Editable s) {
				// 输入框被清空时重新搜索
				if (!TextUtils.isEmpty(s)) {
					return;
				}
				if (ignoringText) {
					return;
				}
				// Calling onEditorAction on the input runs the editor action listener below with
				// IME_ACTION_SEARCH, so emptying the text takes the same path as pressing search.
				inputView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
			}
		});
		this.inputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// 开始搜索.
				// 收起软键盘
				InputMethodUtils.FocusHelper.hideSoftInput(inputView);
				// Tells softListener the keyboard was hidden, through this layout's own
				// onHideSoftInput.
				onHideSoftInput(inputView);
				contentLayout.search(inputView.getText().toString());
				// Only the search action is reported as handled. The search itself runs for any action
				// id.
				return EditorInfo.IME_ACTION_SEARCH == actionId;
			}
		});
		// The input view reports its soft input requests to this layout, which passes them on
		// to softListener.
		inputView.setOnSoftListener(this);
		// 内容区域
		this.contentLayout = findViewById(
				R.id.tk_floating_main_tab_quadatia_content);

		// 切换分类
		tabLayout.setOnItemClickListener(new ItemActionListener<Integer>() {
			@Override
			public void onItemClick(View v, int position, Integer data) {
				// Set before the clear so the text watcher skips the empty text. Example: clicking
				// tab 1 clears the text without a search, shows the input, then switches content
				// to child 1.
				ignoringText = true;
				if (TAB_CLEAR == position) {
					// 隐藏输入框
					inputView.setVisibility(GONE);
				} else {
					// 恢复输入框
					inputView.getText().clear();
					inputView.setVisibility(VISIBLE);
				}
				ignoringText = false;
				// Runs last, after the input is updated; the container's onItemClick also passes
				// the click on to MainTabLayout.
				contentLayout.onItemClick(v, position, data);
			}
		});
	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onHideSoftInput(View v) {
		if (softListener != null) {
			softListener.onHideSoftInput(v);
		}
	}

	/**
	 * Only one listener is kept; a later call replaces it, and null turns forwarding off.
	 */
	public void setOnSoftListener(ViewClickHandler listener) {
		softListener = listener;
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Reports on every VISIBLE call, including repeats while already visible.
		if(visibility== View.VISIBLE) {
			FloatingToolReporter.reportFloatingEncyclopediaTabClick();
		}
	}

	@Override
	public void onShowSoftInput(View v) {
		if (softListener != null) {
			// Same null rule as onHideSoftInput.
			softListener.onShowSoftInput(v);
		}
	}

}
