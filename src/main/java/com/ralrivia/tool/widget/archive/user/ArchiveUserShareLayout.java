/*
 * Share header for an archive list. updateState shows or hides the share button and its
 * surrounding button layout together, and the login button and notice are shown or hidden as a
 * pair. Child views are bound in onFinishInflate, so the state methods need inflation to have
 * finished first. Both buttons send a logged-out user to the login screen. Only a logged-in tap on
 * share reaches clickListener, a field inherited from the base header.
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

public class ArchiveUserShareLayout extends ArchiveUserDownHeader {
    public View shareButton;
    public View buttonLayout;
    public TextView noticeText;
    public View loginButton;
    public View loginNotice;

    public ArchiveUserShareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //是否允许分享
    @Override
    public void updateState(boolean canShare) {
        // Both views change together, because a visible buttonLayout around a hidden share button
        // would still take up space.
        if (canShare) {
            this.shareButton.setVisibility(VISIBLE);
            this.buttonLayout.setVisibility(VISIBLE);
        } else {
            this.shareButton.setVisibility(GONE);
            this.buttonLayout.setVisibility(GONE);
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

        this.noticeText = this.findViewById(R.id.main_archive_user_share_header_layout_notice);
        this.shareButton = this.findViewById(R.id.main_archive_user_share_header_layout_share);
        this.loginButton = this.findViewById(R.id.main_archive_user_share_header_layout_login);
        this.loginNotice = this.findViewById(R.id.main_archive_user_share_header_layout_login_notice);
        this.buttonLayout = this.findViewById(R.id.main_archive_user_share_header_layout_btn_layout);

        this.loginButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginManager.getInstance().isLogin()) {
                    LoginFragment.launch(v.getContext());
                }
            }
        });

        this.shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login check comes first, so clickListener never fires for a logged-out user;
                // a null clickListener makes a logged-in tap do nothing.
                if (!LoginManager.getInstance().isLogin()) {
                    LoginFragment.launch(v.getContext());
                } else {
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                }
            }
        });
    }
}
