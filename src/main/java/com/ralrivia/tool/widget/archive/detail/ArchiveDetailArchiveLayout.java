/*
 * Header card of an archive detail page, showing the cover, name, description, category, date,
 * download state and praise count of one Archive. setArchiveBean binds every view from the archive
 * and wires the click handlers. The download and praise state come from the ArchiveActionListener,
 * which must be set first. Later events reach the card through refreshDownState, matched by hash
 * key, and refreshPraise, matched by resolved id. Each method ignores events for other archives. A
 * banner click opens a MapDetailDialog with the cover image.
 */
package com.ralrivia.tool.widget.archive.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralrivia.toca.R;

import app.image.ImageLoader;
import app.modules.base.helper.DialogManager;
import app.download.model.ResourceLink;
import app.download.task.Archive;
import app.dialog.MapDetailDialog;
import app.archive.listener.ArchiveActionListener;
import app.tracking.TrackingEvents;

public class ArchiveDetailArchiveLayout extends ConstraintLayout {
    public ImageView bannerImage;
    public TextView nameView;
    public TextView descView;
    public TextView categoryView;
    public ImageView downImage;
    public TextView timeView;
    public TextView replyView;
    public TextView praiseView;
    public ArchiveActionListener actionListener;
    /**
     * Archive currently shown; it stays null until setArchiveBean, so both refresh methods return
     * early before then.
     */
    public Archive archiveBean;
    public ArchiveDetailArchiveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void refreshDownStateFor(Archive itemBean) {
        if (itemBean == null) {
            return;
        }
        // Null archives are ignored; otherwise the match is made by hash key.
        refreshDownState(itemBean.getHashKey());
    }

    public void refreshDownState(String taskKey) {
        if (archiveBean == null) {
            return;
        }
        String key = archiveBean.getHashKey();
        // An archive without a hash key never matches, so its download icon keeps the state bound
        // in setArchiveBean.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (!key.equals(taskKey)) {
            return;
        }
        // actionListener is not null-checked here, so a listener must already be set when a
        // matching key arrives.
        downImage.setSelected(actionListener.isDownloaded(archiveBean));
    }

    public void refreshPraise(String resolvedId) {
        if (archiveBean == null) {
            return;
        }
        if (actionListener == null) {
            return;
        }
        // resolvedId must be non-null, since equals is called on it.
        if (resolvedId.equals(archiveBean.getResolvedId())) {
            // The counter is raised locally before getLocalZanCount is read again, so the label
            // updates without a reload. Each matching call adds one.
            archiveBean.zanCount++;
            praiseView.setText(String.valueOf(archiveBean.getLocalZanCount()));
            praiseView.setSelected(actionListener.isPraised(archiveBean));
            // Mirrors setArchiveBean: once the archive is praised, the view stops taking clicks.
            praiseView.setClickable(!praiseView.isSelected());
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        bannerImage = (ImageView) findViewById(R.id.archive_detail_layout_header_banner);
        nameView = (TextView) findViewById(R.id.archive_detail_layout_header_name);
        descView = (TextView) findViewById(R.id.archive_detail_layout_header_desc);
        categoryView = (TextView) findViewById(R.id.archive_detail_layout_header_category_layout);
        downImage = (ImageView) findViewById(R.id.archive_detail_layout_header_down);
        timeView = (TextView) findViewById(R.id.archive_detail_layout_header_time);
        replyView = (TextView) findViewById(R.id.archive_detail_layout_header_reply);
        praiseView = (TextView) findViewById(R.id.archive_detail_layout_header_praise);
    }

    /**
     * archive must not be null. setOnArchiveActionListener must be called first, because
     * isDownloaded and isPraised are called below without a null check.
     */
    public void setArchiveBean(final Archive archive) {
        this.archiveBean = archive;
        // Both callbacks return false, which lets Glide go on with its default handling of the
        // target.
        ImageLoader.loadImage(archive.archiveCover, bannerImage, null, new RequestListener<Object>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        });

        nameView.setText(archive.archiveName);
        descView.setText(archive.description);
        categoryView.setText(archive.getTitleText());
        downImage.setSelected(actionListener.isDownloaded(archive));
        downImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    // The selected state comes from isDownloaded. A selected icon calls onStart,
                    // and an unselected one calls onPrepare.
                    if (v.isSelected()) {
                        actionListener.onStart(getContext(), archive);
                    } else {
                        actionListener.onPrepare(getContext(), archive);
                    }
                }
            }
        });
        timeView.setText(archive.getFormattedDate());

        praiseView.setVisibility(View.VISIBLE);
        praiseView.setSelected(actionListener.isPraised(archive));
        praiseView.setText(String.valueOf(archive.getLocalZanCount()));
        praiseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the download handler, this one does no null check on actionListener.
                actionListener.onPraise(archive);
            }
        });
        // selected图标代表已点赞，不可点击
        praiseView.setClickable(!praiseView.isSelected());

        bannerImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingEvents.trackBannerClick();
                ResourceLink item = new ResourceLink();
                // Reads the archiveBean field rather than the captured archive, so after a later
                // setArchiveBean the dialog shows the newest cover.
                item.name = archiveBean.archiveName;
                item.url = archiveBean.archiveCover;
                MapDetailDialog dlg = new MapDetailDialog(getContext());
                dlg.setMapItem(item);
                DialogManager.getInstance().show(getContext(), dlg);
            }
        });
    }

    public void setOnArchiveActionListener(ArchiveActionListener listener) {
        this.actionListener = listener;
    }
}
