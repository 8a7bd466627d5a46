/*
 * Shows a pager with one ArchiveListFragment tab per TYPES entry, plus a header tab strip kept in
 * step with it. onViewCreated must run first, since it assigns topHeader, which loadTabs then
 * uses. onStartPage then calls loadTabs, which builds the tabs, selects page 0 and syncs the
 * header. A swipe reaches onPageSelected, which updates the header and fires a tracking event. A
 * header tap reaches onItemClick, which selects that page. getActionName is passed to every tab
 * and chooses between the top-list and new-list tracking events; ArchiveTopListFragment overrides
 * it.
 */
package app.archive;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.ralrivia.toca.R;
import com.ralrivia.tool.widget.archive.ArchiveTopHeaderLayout;

import app.ui.list.BasePagerFragment;
import app.archive.ui.ArchiveDefaultPresenter;
import app.presenter.archive.ArchiveBaseView;
import app.tracking.TrackingEvents;
import app.ui.callback.ItemActionListener;

/**
 * Archive 列表分页, 每个类型一个tab
 */

public class ArchiveNewFragment extends BasePagerFragment<ArchiveDefaultPresenter> implements ArchiveBaseView, ItemActionListener<Integer> {
    @Override
    public String getPageName() {
        return "ArchiveNewFragment";
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_archive_top;
    }

    @Override
    public void initPager() {

    }

    public String getActionName(){
        return "v4.archiveShare.newList";
    }

    /**
     * Position i in this array becomes tab i, and updateTabActions depends on this order: 1 is
     * both, 2 human and 3 building.
     */
    public static String[] TYPES = {"", "both", "human", "building"};

    private void loadTabs() {
        presenter.initTabs();
        for (String type : TYPES) {
            ArchiveListFragment subFragment = new ArchiveListFragment();
            Bundle args = new Bundle();
            args.putString("type", type);
            args.putBoolean("has_title", false);
            args.putString("action_name", getActionName());
            subFragment.setArguments(args);
            addFragment(subFragment);
        }
        pagerAdapter.notifyDataSetChanged();
        // With a limit equal to the tab count (4), all four tab fragments stay alive while
        // switching, so none reloads when revisited.
        viewPager.setOffscreenPageLimit(TYPES.length);
        selectPage(0);
        notifyPageChanged(0);
        topHeader.setSelectView(0);
    }

    @Override
    public void onStartPage() {
        super.onStartPage();
        loadTabs();
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        updateTabActions(position);
        if(topHeader != null) {
            topHeader.selectTab(position, false);
        }
    }

    public boolean isShareTopList(){
        return TextUtils.equals("v4.archiveShare.topList", getActionName());
    }

    // 按列表和tab类型统计
    private void updateTabActions(int position) {
        // Picks the event set from the action name: with the top-list name, position 2 fires
        // trackTopListHumanTab; otherwise the same position fires trackNewListHumanTab.
        if(isShareTopList()){
            if (position == 0) {
                TrackingEvents.trackTopListAllTab();
            } else if (position == 2) {
                TrackingEvents.trackTopListHumanTab();
            } else if (position == 3) {
                TrackingEvents.trackTopListBuildingTab();
            } else if (position == 1) {
                TrackingEvents.trackTopListBothTab();
            }
        }else{
            if (position == 0) {
                TrackingEvents.trackNewListAllTab();
            } else if (position == 2) {
                TrackingEvents.trackNewListHumanTab();
            } else if (position == 3) {
                TrackingEvents.trackNewListBuildingTab();
            } else if (position == 1) {
                TrackingEvents.trackNewListBothTab();
            }
        }
    }

    public ArchiveTopHeaderLayout topHeader;

    @Override
    public void onItemClick(View view, int pos, Integer id) {
        // The id from the header is used directly as the page index, so header ids must match
        // TYPES positions.
        selectPage(id);
        notifyPageChanged(id);
    }

    @Override
    public void onViewCreated(LayoutInflater inflater, View view) {
        super.onViewCreated(inflater, view);
        topHeader = (ArchiveTopHeaderLayout)view.findViewById(R.id.archive_top_header_layout);
        topHeader.setOnItemClickListener(this);
    }
}
