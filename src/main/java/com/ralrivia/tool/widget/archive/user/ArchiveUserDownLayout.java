/*
 * Header view for an archive list that picks its notice text by whether the list is the user's
 * own, and shows or hides a login prompt. The three child views are looked up in onFinishInflate,
 * so updateState, hideLoginViews and showLoginViews must run only after inflation; before that the
 * fields are null. The login button opens the login screen only while no user is logged in.
 */
package com.ralrivia.tool.widget.archive.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ralrivia.toca.R;

import app.client.base.manager.login.LoginManager;
import e.a.b.g.login.LoginFragment;
import core.app.tool.widget.archive.user.ArchiveUserDownHeader;

public class ArchiveUserDownLayout extends ArchiveUserDownHeader {
    public TextView noticeText;
    public View loginButton;
    public View loginNotice;

    public ArchiveUserDownLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void updateState(boolean mine) {
        // true selects the first notice string and false the second; nothing else on the view
        // changes.
        if (mine) {
            this.noticeText.setText(R.string.archive_use_down_notice);
        } else {
            this.noticeText.setText(R.string.archive_use_down_notice_2);
        }
    }

    @Override
    public void hideLoginViews() {
        this.loginButton.setVisibility(GONE);
        this.loginNotice.setVisibility(GONE);
    }

    @Override
    public void showLoginViews() {
        this.loginButton.setVisibility(VISIBLE);
        this.loginNotice.setVisibility(VISIBLE);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        this.noticeText = this.findViewById(R.id.main_archive_user_down_layout_notice);
        this.loginButton = this.findViewById(R.id.main_archive_user_down_layout_login_btn);
        this.loginNotice = this.findViewById(R.id.main_archive_user_down_layout_login_notice);

        this.loginButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while already logged in does nothing.
                if (!LoginManager.getInstance().isLogin()) {
                    LoginFragment.launch(v.getContext());
                }
            }
        });
    }
}
