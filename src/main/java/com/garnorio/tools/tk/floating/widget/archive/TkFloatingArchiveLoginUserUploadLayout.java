/*
 * Upload page of the signed-in archive panel, which hands list loading, selection, destruction and
 * upload to an UploadItemsPage presenter bound after inflation. reset starts one refresh until
 * onStop clears the started flag and the items. The upload button passes each tap to the
 * presenter.
 */
package com.garnorio.tools.tk.floating.widget.archive;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ralrivia.toca.R;

import app.download.task.Archive;
import app.archive.listener.ItemSelectListener;
import app.base.buildinfo.widget.holder.ClickListenerHolder;
import tool.floating.FloatingToolReporter;
import app.floating.callback.LifecycleListener;
import app.floating.callback.PanelControl;
import app.floating.list.item.UploadItemsPage;

/**
 * 存档上传页面
 */
public class TkFloatingArchiveLoginUserUploadLayout extends LinearLayout implements PanelControl, ClickListenerHolder, ItemSelectListener, LifecycleListener {
    public UploadItemsPage presenter = new UploadItemsPage();
    public boolean started;

    @Override
    public void reset() {
        // Same one-refresh guard as the download page; a second reset before onStop does nothing.
        if (this.started) {
            return;
        }
        this.started = true;
        presenter.startRefresh();
    }

    @Override
    public void onSelect(Archive model) {
        if (presenter != null) {
            presenter.onSelect(model);
        }
    }

    @Override
    public void onStop() {
        // Clearing started here means the next reset, for example when the panel is shown again,
        // loads the list afresh.
        started = false;
        presenter.clearItems();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onPause() {
    }

    public TkFloatingArchiveLoginUserUploadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Bound after inflation, when this view's children, including the upload button looked up
        // next, exist.
        presenter.initView(this);
        findViewById(R.id.tk_floating_main_tab_archive_user_upload_layout_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //上报行为
                // The tap is reported before this call, so it is counted whatever startUpload then
                // does. The button's context is passed on.
                presenter.upload(v.getContext());
            }
        });
    }
}
