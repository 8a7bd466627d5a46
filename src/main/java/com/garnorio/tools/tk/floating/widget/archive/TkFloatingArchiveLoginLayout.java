/*
 * Shows the archive panel for a signed-in user: a tab bar above a content container whose children
 * are the upload page and the download page. A tab click shows the content child at the same
 * index, hides the others and calls reset on the shown one, so each page loads on its first view.
 * Archive selections and stop events go down to both pages, whichever tab is visible.
 */
package com.garnorio.tools.tk.floating.widget.archive;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ralrivia.toca.R;
import com.ralrivia.tool.widget.MainTabLayout;

import app.download.task.Archive;
import app.archive.listener.ItemSelectListener;
import app.base.buildinfo.widget.holder.ClickListenerHolder;
import app.ui.callback.ItemActionListener;
import app.floating.callback.LifecycleListener;
import app.floating.callback.PanelControl;

/**
 * 类是对“用户登录后”的布局
 * 在存档的tabLayout中可见性有所调整
 */
public class TkFloatingArchiveLoginLayout extends LinearLayout implements PanelControl, ClickListenerHolder, ItemSelectListener, LifecycleListener {
    public MainTabLayout tabLayout;
    public MainTabLayout contentLayout;

    /**
     * 首次显示时清除标签选中状态并选中第一个标签
     */
    @Override
    public void reset() {
        // Runs once per instance, because shown is never cleared in this class, so later calls
        // keep the current tab.
        if (shown) {
            return;
        }
        shown = true;
        // Clears every tab's selected flag first, so only the tab chosen next ends up marked.
        for (int index = 0; index < tabLayout.getChildCount(); index++) {
            tabLayout.getChildAt(index).setSelected(false);
        }
        tabLayout.setSelectView(TAB_UPLOAD);
    }

    public boolean shown;

    /**
     * Index passed to setSelectView by reset; the tab bar's child order decides which tab it
     * names.
     */
    public static final int TAB_UPLOAD = 0;

    public static final int TAB_DOWNLOAD = 1;

    public TkFloatingArchiveLoginUserUploadLayout uploadLayout;
    public TkFloatingArchiveLoginUserDownLayout downLayout;

    public TkFloatingArchiveLoginLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //选中存档，刷新UI
    @Override
    public void onSelect(Archive archive) {
        // Goes to both pages, not just the visible one, so a page shown later already has the
        // selection.
        if (uploadLayout != null) {
            uploadLayout.onSelect(archive);
        }
        if (downLayout != null) {
            downLayout.onSelect(archive);
        }
    }

    //页面销毁时调用
    @Override
    public void onDestroy() {
        if (uploadLayout != null) {
            uploadLayout.onDestroy();
        }
        if (downLayout != null) {
            downLayout.presenter.onDestroy();
        }
    }

    @Override
    public void onStop() {
        // Each page clears its started flag and its items here, so its next reset starts a fresh
        // refresh.
        uploadLayout.onStop();
        downLayout.onStop();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        tabLayout = findViewById(R.id.tk_floating_main_tab_archive_login_tab);
        // The listener reads contentLayout only when a tab is clicked, so it can be set before
        // contentLayout is looked up below.
        tabLayout.setOnItemClickListener(new ItemActionListener<Integer>() {
            @Override
            public void onItemClick(View v, int position, Integer data) {
                // Click position maps to content child index: clicking tab 1 makes child 1 visible
                // and resets it, and every other child becomes GONE. Each child must implement
                // PanelControl or the cast throws.
                for (int index = 0; index < contentLayout.getChildCount(); index++) {
                    PanelControl childView = (PanelControl) contentLayout.getChildAt(index);
                    if (childView != null) {
                        if (position == index) {
                            childView.setVisibility(VISIBLE);
                            childView.reset();
                        } else {
                            childView.setVisibility(GONE);
                        }
                    }
                }
            }
        });
        contentLayout = findViewById(R.id.tk_floating_main_tab_archive_login_content);
        uploadLayout = findViewById(R.id.tk_floating_main_tab_archive_user_upload_layout);
        downLayout = findViewById(R.id.tk_floating_main_tab_archive_user_down_recycle);
    }

    @Override
    public void onPause() {

    }
}
