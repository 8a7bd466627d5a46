/*
 * Shows the detail page for one archive: user info and archive info at the top, then a two-tab
 * area switching between its comments and more archives by the same user. start passes user_id and
 * exclude_id, and the presenter hands them back through getUserId and getExcludeId when the child
 * fragments are built. Actions from archiveLayout, which has this fragment as its listener, go to
 * the presenter for download, play and praise. The presenter replies through showArchive,
 * refreshPraise and refreshDownState. onViewCreated wires the tabs and selects tab 0 last.
 */
package app.archive.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.ralrivia.toca.R;
import com.ralrivia.tool.widget.MainTabLayout;
import com.ralrivia.tool.widget.archive.detail.ArchiveDetailArchiveLayout;
import com.ralrivia.tool.widget.archive.detail.ArchiveDetailInputLayout;
import com.ralrivia.tool.widget.archive.detail.ArchiveDetailUserInfoLayout;

import app.ui.list.AppFragment;
import app.ui.list.ServiceComponent;
import app.ui.callback.FragmentProvider;
import app.ui.callback.ItemActionListener;
import app.navigation.ActivityNavigator;
import app.presenter.archive.ArchiveView;
import app.archive.listener.ArchiveActionListener;
import app.archive.ui.ArchiveListPresenter;
import app.archive.user.item.ArchiveItemViewHolder;
import app.download.task.Archive;
import app.download.praise.PraiseManager;
import e.a.b.download.plugin.MediaFileUtils;
import app.tracking.TrackingEvents;

/**
 * 投稿详情
 */
public class ArchiveDetailFragment extends AppFragment<ArchiveListPresenter> implements ArchiveView, ArchiveActionListener {

    /**
     * userId names whose other archives the More tab lists, and excludeId goes to both child tabs
     * as exclude_id.
     */
    public static void start(Context context, String userId, String excludeId) {
        Intent extras = new Intent();
        extras.putExtra("has_title", true);
        extras.putExtra("f_translucent", 0);
        extras.putExtra("user_id", userId);
        extras.putExtra("exclude_id", excludeId);
        ActivityNavigator.startFragment(context, ArchiveDetailFragment.class, extras);
    }

    @Override
    public void onPrepare(Context context, Archive item) {
        presenter.downloadArchive(item);
    }

    @Override
    public void onStart(Context context, Archive item) {
        presenter.playArchive(item);
    }

    @Override
    public void onRetry(Context context, Archive item) {

    }

    @Override
    public boolean isPraised(Archive archive) {
        // PraiseManager keeps which archives were praised.
        return PraiseManager.getInstance().isPraised(archive);
    }

    /**
     * Status, remove and finish callbacks do nothing on this page; only prepare, start and praise
     * reach the presenter.
     */
    @Override
    public void onStatus(Archive archive, ArchiveItemViewHolder holder) {

    }

    @Override
    public void onRemove(Archive archive) {

    }

    @Override
    public void onFinish(Archive item) {

    }

    @Override
    public boolean isAutoLoad() {
        return false;
    }

    @Override
    public CharSequence getTitle() {
        return activity.getString(R.string.text_archive_detail_title);
    }

    @Override
    public boolean isDownloaded(Archive archive) {
        // A null archive counts as not downloaded and never reaches MediaFileUtils.
        if(archive == null) {
            return false;
        }
        return MediaFileUtils.isDownloaded(archive);
    }

    public ArchiveDetailArchiveLayout archiveLayout;

    @Override
    public void refreshPraise(String resolvedId) {
        // archiveLayout is assigned in onViewCreated, so refreshPraise and refreshDownState depend
        // on the view having been created.
        archiveLayout.refreshPraise(resolvedId);
    }

    @Override
    public void refreshDownState(Archive archive) {
        archiveLayout.refreshDownStateFor(archive);
    }

    public MainTabLayout headerTab;

    public ArchiveDetailCommentFragment commentFragment;
    public ArchiveDetailMoreFragment moreFragment;

    public ArchiveDetailUserInfoLayout userInfoLayout;
    public ArchiveDetailInputLayout inputLayout;

    @Override
    public void onViewCreated(LayoutInflater inflater, View view) {
        super.onViewCreated(inflater, view);
        userInfoLayout = (ArchiveDetailUserInfoLayout) view.findViewById(R.id.fragment_archive_detail_user_info_layout);
        archiveLayout = (ArchiveDetailArchiveLayout) view.findViewById(R.id.archive_detail_layout_header_info);
        archiveLayout.setOnArchiveActionListener(this);
        inputLayout = (ArchiveDetailInputLayout) view.findViewById(R.id.archive_detail_bottom_layout);


        headerTab = (MainTabLayout) view.findViewById(R.id.tk_archive_detail_layout_header_tab);
        headerTab.setOnItemClickListener(new ItemActionListener<Integer>() {
            @Override
            public void onItemClick(View view, int pos, Integer id) {
                // Tab 0 shows the comment list with the input bar visible; tab 1 shows the More
                // list and hides the bar.
                if (id == 0) {
                    TrackingEvents.trackDetailCommentTab();
                    inputLayout.setVisibility(View.VISIBLE);
                    // The current comment and more fragments are passed in and the result is
                    // stored back, so each field tracks what switchFragment returned for its tab.
                    commentFragment = (ArchiveDetailCommentFragment) ServiceComponent.switchFragment(activity, ArchiveDetailFragment.this, R.id.fragment_archive_detail_content, new FragmentProvider() {
                        @Override
                        public ServiceComponent create() {
                            ArchiveDetailCommentFragment comment = new ArchiveDetailCommentFragment();
                            // Binding here connects the comment fragment to the shared bottom
                            // input, so touching the bar opens its comment dialog.
                            comment.bindInputLayout(inputLayout);
                            Bundle extras = new Bundle();
                            extras.putString("exclude_id", presenter.getExcludeId());
                            comment.setArguments(extras);
                            return comment;
                        }
                    }, commentFragment, moreFragment);
                } else if (1 == id) {
                    TrackingEvents.trackDetailMoreTab();
                    inputLayout.setVisibility(View.GONE);
                    moreFragment = (ArchiveDetailMoreFragment) ServiceComponent.switchFragment(activity, ArchiveDetailFragment.this, R.id.fragment_archive_detail_content, new FragmentProvider() {
                        @Override
                        public ServiceComponent create() {
                            ArchiveDetailMoreFragment more = new ArchiveDetailMoreFragment();
                            Bundle extras = new Bundle();
                            // The More list is loaded with the userShareList action for this user
                            // and the same exclude_id.
                            extras.putString("action_name", "v4.archiveShare.userShareList");
                            extras.putString("user_id", presenter.getUserId());
                            extras.putString("exclude_id", presenter.getExcludeId());
                            more.setArguments(extras);
                            return more;
                        }
                    }, moreFragment, commentFragment);
                }
            }
        });
        // Tab 0 is marked selected only after its listener is attached.
        headerTab.setSelectView(0);
    }

    @Override
    public void onPraise(Archive archive) {
        // A null archive is ignored instead of praised.
        if(archive == null) {
            return;
        }
        presenter.praiseArchive(archive);
    }

    @Override
    public void showArchive(Archive bean) {
        // A null archive leaves both layouts showing their previous content.
        if (bean == null) {
            return;
        }
        userInfoLayout.setArchiveBean(bean);
        archiveLayout.setArchiveBean(bean);
    }

    @Override
    public String getPageName() {
        return "ArchiveDetailFragment";
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_archive_detail;
    }
}
