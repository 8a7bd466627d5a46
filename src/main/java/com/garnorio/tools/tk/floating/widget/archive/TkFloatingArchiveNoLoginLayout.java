/*
 * Prompt shown in the archive panel when no user is signed in, with two buttons that both open
 * settings through FloatingManager; the upload button first shows a toast asking the user to sign
 * in.
 */
package com.garnorio.tools.tk.floating.widget.archive;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ralrivia.toca.R;

import app.modules.base.utils.ToastManager;
import app.floating.callback.PanelControl;
import app.floating.plugin.FloatingManager;

/**
 * 在用户未登录时，显示的提示页面
 */
public class TkFloatingArchiveNoLoginLayout extends LinearLayout implements PanelControl {


    public TkFloatingArchiveNoLoginLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.tk_floating_main_tab_archive_nologin_upload).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this button shows the toast; the login button below opens settings
                // directly.
                ToastManager.getInstance().showToast(R.string.tk_floating_goto_login);
                //打开登录页面
                FloatingManager.getInstance().openSettings(getContext());
            }
        });
        findViewById(R.id.tk_floating_main_tab_archive_nologin_login).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatingManager.getInstance().openSettings(getContext());
            }
        });
    }

    /**
     * Nothing to load or clear here, so switching to this panel only makes it visible.
     */
    @Override
    public void reset() {
    }
}
