/*
 * Hosts the archive area: a main tab bar switches one frame between a user section, a top list and
 * a new list. A popup of type choices drives the user section's sub-tabs. Tab values map to
 * sections by integer halving, and loadData selects the tab from the presenter's type doubled, so
 * the two stay in step. The popup content, typeChoiceLayout, is inflated once in onViewCreated and
 * handed to the user section as its tab layout. Choosing a type also copies the chosen label into
 * userTextView.
 */
package app.home;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrivia.toca.R;
import com.ralrivia.tool.widget.MainArchiveMainTabUserLayout;
import com.ralrivia.tool.widget.MainTabLayout;

import app.archive.ArchiveNewFragment;
import app.archive.ArchiveTopListFragment;
import app.presenter.share.ShareView;
import app.ui.list.AppFragment;
import app.ui.list.ServiceComponent;
import app.ui.page.ModeFragment;
import archive.user.ArchiveUserMainFragment;
import core.callback.FragmentCreator;
import app.ui.callback.ItemActionListener;
import app.tracking.TrackingEvents;

public class ArchivePagerFragment extends AppFragment<ModeFragment> implements ShareView, ItemActionListener<Integer> {
    /**
     * Each section field holds the instance returned by the last switch to it, or null before the
     * first switch.
     */
    public ArchiveUserMainFragment userMainFragment;
    public ArchiveTopListFragment topListFragment;
    public ArchiveNewFragment newListFragment;

    public MainTabLayout mainTabLayout;
    public MainArchiveMainTabUserLayout userLayout;
    public MainTabLayout typeChoiceLayout;
    public TextView userTextView;

    public PopupWindow popupWindow;

    @Override
    public void loadData() {
        super.loadData();
        // Doubling turns a presenter type into a tab value that onItemClick halves back: type 2
        // selects value 4, which gives section 2, the new list.
        mainTabLayout.setSelectView(presenter.getType() * 2);
    }

    @Override
    public void onItemClick(View itemView, int position, Integer value) {
        // Any open type popup is closed before the frame changes.
        dismissPopup();
        // Integer division folds two adjacent values into one section: 0 and 1 give the user
        // section, 2 and 3 the top list, 4 and 5 the new list, and any other value matches no
        // branch. A null value would throw on unboxing.
        Integer section = value / 2;
        if (section == 0) {
            // The current instance and its two siblings go to replaceFragment with a creator, and
            // the result is stored back so the next switch to this section passes the existing
            // fragment.
            userMainFragment = (ArchiveUserMainFragment) ServiceComponent.replaceFragment(activity, this, R.id.layout_frame, new FragmentCreator() {
                @Override
                public ServiceComponent create() {
                    ArchiveUserMainFragment fragment = new ArchiveUserMainFragment();
                    // The user section drives the popup's tab layout and, through this listener,
                    // selects an entry in it by position.
                    fragment.setTabLayout(typeChoiceLayout);
                    fragment.setListener(new ItemActionListener<Integer>() {
                        @Override
                        public void onItemClick(View itemView, int position, Integer data) {
                            typeChoiceLayout.setSelectView(position);
                        }
                    });
                    return fragment;
                }
            }, userMainFragment, topListFragment, newListFragment);
        } else if (1 == section) {
            TrackingEvents.trackArchiveTopTab();
            topListFragment = (ArchiveTopListFragment) ServiceComponent.replaceFragment(activity, this, R.id.layout_frame, new FragmentCreator() {
                @Override
                public ServiceComponent create() {
                    ArchiveTopListFragment fragment = new ArchiveTopListFragment();
                    Bundle bundle = new Bundle();
                    // Both list sections are told not to show their own title inside this pager.
                    bundle.putBoolean("has_title", false);
                    fragment.setArguments(bundle);
                    return fragment;
                }
            }, topListFragment, userMainFragment, newListFragment);
        } else if (2 == section) {
            TrackingEvents.trackArchiveNewTab();
            newListFragment = (ArchiveNewFragment) ServiceComponent.replaceFragment(activity, this, R.id.layout_frame, new FragmentCreator() {
                @Override
                public ServiceComponent create() {
                    ArchiveNewFragment fragment = new ArchiveNewFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("has_title", false);
                    fragment.setArguments(bundle);
                    return fragment;
                }
            }, newListFragment, topListFragment, userMainFragment);
        }
    }

    private void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private void showPopupWindow() {
        // The window is built once, and its content view is reset on every show.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(activity);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        popupWindow.setContentView(typeChoiceLayout);
        // Center the type choice under the user tab
        int width = userLayout.getWidth() - typeChoiceLayout.getMinimumWidth();
        // Example: a user tab 300 pixels wide and a type layout with a 200 pixel minimum width
        // give an x offset of 50.
        popupWindow.showAsDropDown(userLayout, width / 2, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissPopup();
        // Dropping the reference makes a later show build a fresh window.
        popupWindow = null;
    }

    @Override
    public void onViewCreated(LayoutInflater inflater, View root) {
        super.onViewCreated(inflater, root);
        mainTabLayout = root.findViewById(R.id.main_archive_tab_layout);
        mainTabLayout.setOnItemClickListener(this);
        userLayout = (MainArchiveMainTabUserLayout) findView(R.id.main_archive_tab_layout_user);
        userLayout.setListener(new MainArchiveMainTabUserLayout.OnUserClickListener() {
            @Override
            public void onClick() {
                // The popup opens only while the user section exists, is attached and is not
                // hidden; otherwise the tap does nothing.
                if (userMainFragment == null || !userMainFragment.isAdded() || userMainFragment.isHidden()) {
                    return;
                }
                showPopupWindow();
            }
        });
        userTextView = (TextView) findView(R.id.main_archive_tab_layout_user_tv);
        // Inflated without a parent because it lives only as the popup's content, not in this
        // fragment's own layout.
        typeChoiceLayout = (MainTabLayout) inflater.inflate(R.layout.layout_main_archive_type_choice, null);
        typeChoiceLayout.setOnItemClickListener(new ItemActionListener<Integer>() {
            @Override
            public void onItemClick(View itemView, int position, Integer data) {
                try {
                    // The choice goes first to the user section, then the label of the child at
                    // index data is copied to the tab text. Any exception, such as a missing user
                    // section or a child that is not a TextView, is ignored so the popup still
                    // closes.
                    userMainFragment.onItemClick(itemView, position, data);
                    TextView textView = (TextView) typeChoiceLayout.getChildAt(data);
                    userTextView.setText(textView.getText().toString());
                } catch (Exception e) {
                }
                dismissPopup();
            }
        });
    }

    @Override
    public String getPageName() {
        return "ArchivePagerFragment";
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_main_archive_layout;
    }
}
