/*
 * The archive tab switches between a login page and an archive page to match LoginManager's login
 * state. The first reset picks the page. After that, onReload picks it again on each login change,
 * through the listener registered in onFinishInflate and removed in onDestroy. onItemClick makes
 * only the clicked child visible and resets it. Archive selections are forwarded to loginLayout.
 */
package com.garnorio.tools.tk.floating.widget.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ralrivia.toca.R;
import com.ralrivia.tool.widget.MainTabLayout;
import com.garnorio.tools.tk.floating.widget.archive.TkFloatingArchiveLoginLayout;

import app.archive.listener.ItemSelectListener;
import app.download.task.Archive;
import app.floating.callback.LifecycleListener;
import app.floating.callback.PanelControl;
import app.client.base.manager.login.LoginManager;
import app.base.buildinfo.widget.holder.ClickListenerHolder;
import app.client.base.event.reload.ReloadListenerManager;

/**
 * Holds the login and archive pages as children at VIEW_LOGIN and VIEW_ARCHIVE. Every child must
 * implement PanelControl, or the cast in onItemClick fails.
 */
public class TkFloatingMainArchiveLayout extends MainTabLayout implements PanelControl, ClickListenerHolder, ItemSelectListener, LifecycleListener {

    public static final int VIEW_LOGIN = 0;
    public static final int VIEW_ARCHIVE = 1;

    /**
     * Stays false until the first reset, and gates both reset and onReload.
     */
    public boolean shown;
    /**
     * Set in onFinishInflate; showLogin calls it without a null check, while onSelect and
     * onDestroy check it first.
     */
    public TkFloatingArchiveLoginLayout loginLayout;

    public TkFloatingMainArchiveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void reset() {
        // Only decide the initial page the first time the tab is shown
        if (shown) {
            return;
        }
        shown = true;
        if (LoginManager.getInstance().isLogin()) {
            showArchive();
        } else {
            showLogin();
        }
    }

    @Override
    public void onItemClick(View view, int position, Integer item) {
        for (int i = 0; i < getChildCount(); i++) {
            PanelControl childView = (PanelControl) getChildAt(i);
            if (childView != null) {
                // The child is matched by equality with the clicked view, not by its index.
                if (view.equals(childView)) {
                    childView.setVisibility(VISIBLE);
                    childView.reset();
                } else {
                    childView.setVisibility(GONE);
                }
            }
        }
        super.onItemClick(view, position, item);
    }

    @Override
    public void showArchive() {
        setSelectView(VIEW_ARCHIVE);
    }

    @Override
    public void onSelect(Archive archive) {
        if (loginLayout != null) {
            loginLayout.onSelect(archive);
        }
    }

    @Override
    public void showLogin() {
        setSelectView(VIEW_LOGIN);
        // After the login child is selected, the login page is told to show its login state.
        loginLayout.showLogin();
    }

    /**
     * A log-in or log-out switches the page of a tab that has been shown.
     */
    @Override
    public void onReload() {
        if (shown) {
            if (LoginManager.getInstance().isLogin()) {
                showArchive();
            } else {
                showLogin();
            }
        }
    }

    @Override
    public void onDestroy() {
        ReloadListenerManager.getInstance().removeListener(this);
        if (loginLayout != null) {
            loginLayout.onDestroy();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        loginLayout = findViewById(R.id.tk_floating_main_tab_archive_login);
        // Registering here means onReload can arrive before the first reset; the shown flag makes
        // such calls do nothing until the tab has been shown.
        ReloadListenerManager.getInstance().addListener(this);
    }
}
