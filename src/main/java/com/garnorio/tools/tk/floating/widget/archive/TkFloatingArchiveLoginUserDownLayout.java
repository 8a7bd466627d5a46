/*
 * Download page of the signed-in archive panel, which hands list work to an ItemListPage presenter
 * bound to this view after inflation. reset starts one refresh, onStop clears the items and lets
 * the next reset refresh again, and archive selections go to the presenter.
 */
package com.garnorio.tools.tk.floating.widget.archive;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.download.task.Archive;
import app.archive.listener.ItemSelectListener;
import app.base.buildinfo.widget.holder.ClickListenerHolder;
import app.floating.callback.PanelControl;
import app.floating.list.item.ItemListPage;

/**
 * 存档下载页面
 */
public class TkFloatingArchiveLoginUserDownLayout extends FrameLayout implements PanelControl, ClickListenerHolder, ItemSelectListener {
    public ItemListPage presenter = new ItemListPage();
    public boolean started;

    @Override
    public void reset() {
        // started blocks repeat refreshes while the page stays shown; only onStop clears it.
        if (this.started) {
            return;
        }
        this.started = true;
        presenter.startRefresh();
    }

    @Override
    public void onSelect(Archive archive) {
        if (presenter != null) {
            presenter.onSelect(archive);
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
        started = false;
        presenter.clearItems();
    }

    public TkFloatingArchiveLoginUserDownLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Bound here because the view's children exist only once inflation has finished.
        presenter.initView(this);
    }
}
