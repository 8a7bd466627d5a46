/*
 * Shows an archive uploader's nickname and avatar in two child views found after inflation, with
 * setArchiveBean passing the archive's user fields to bindUser.
 */
package com.ralrivia.tool.widget.archive.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrivia.toca.R;

import app.image.ImageLoader;
import app.download.task.Archive;

public class ArchiveDetailUserInfoLayout extends LinearLayout {
    public ImageView avatarView;
    public TextView nameView;

    public ArchiveDetailUserInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        avatarView = (ImageView) findViewById(R.id.archive_detail_user_icon);
        nameView = (TextView) findViewById(R.id.archive_detail_user_name);
    }

    public void setArchiveBean(Archive archive) {
        // Must run after onFinishInflate, since nameView and avatarView are assigned there.
        bindUser(archive.userId, archive.userIcon, archive.nickName, archive.vReason);
    }

    public void bindUser(String userId, String icon, String nickName, String vReason) {
        // A null nickName shows as empty text in the TextView.
        nameView.setText(nickName);
        ImageLoader.loadAvatar(icon, avatarView);
    }
}
