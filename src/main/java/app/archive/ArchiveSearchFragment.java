/*
 * Runs archive search with a keyword box, a search button, a clear button and a two-tab strip
 * choosing the sort type. The keyword and sort type both live in the presenter. searchKeyword
 * stores the keyword and reuses the current sort type, while a tab click stores the sort type and
 * reuses the stored keyword. Both end in showSearchTab, which lazily creates or re-searches the
 * ArchiveListFragment for that type and hides the other one. start opens the screen inside
 * HideIMActivity with a title bar.
 */
package app.archive;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrivia.toca.R;
import com.ralrivia.tool.activity.HideIMActivity;
import com.ralrivia.tool.widget.MainTabLayout;

import app.ui.list.AppFragment;
import app.archive.ui.ArchiveFilterFragment;
import app.tracking.TrackingEvents;
import app.ui.callback.ItemActionListener;
import app.navigation.ActivityNavigator;
import app.common.lib.utils.InputMethodUtils;

/**
 * 搜索
 */
public class ArchiveSearchFragment extends AppFragment<ArchiveFilterFragment> implements ItemActionListener<Integer> {

    @Override
    public String getPageName() {
        return "ArchiveSearchFragment";
    }

    @Override
    public boolean isAutoLoad() {
        return false;
    }

    /**
     * 跳转搜索界面入口
     * @param context
     */

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, HideIMActivity.class);
        intent.putExtra("has_title", true);
        intent.putExtra("f_translucent", 0);
        ActivityNavigator.startFragment(context, ArchiveSearchFragment.class, intent);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_archive_search;
    }

    @Override
    public CharSequence getTitle() {
        return activity.getString(R.string.text_archive_search_title);
    }

    @Override
    public void onViewCreated(LayoutInflater inflater, View view) {
        super.onViewCreated(inflater, view);
        TrackingEvents.trackSearchPageShow();
        searchTab = (MainTabLayout)view.findViewById(R.id.fragment_archive_search_tab);
        searchTab.setOnItemClickListener(this);
        clearButton = view.findViewById(R.id.fragment_archive_search_clear);
        keywordInput = (EditText)view.findViewById(R.id.fragment_archive_search_input);
        searchButton = view.findViewById(R.id.fragment_archive_search_btn);

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also searches an empty keyword at once, so the shown results
                // match the empty box.
                keywordInput.getText().clear();
                searchKeyword("");
            }
        });

        //键盘搜索按钮
        keywordInput.setImeActionLabel(getResources().getString(R.string.text_game_plugin_search), EditorInfo.IME_ACTION_SEARCH);
        keywordInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // The action id is not checked, so any editor action runs the search; returning true
        // consumes it.
        keywordInput.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                searchKeyword(keywordInput.getText().toString().trim());
                return true;
            }});
        keywordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the box holds text; for example, deleting
                // the last character hides it.
                clearButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }

        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed, so "  cat " searches "cat" and whitespace-only input searches
                // "".
                searchKeyword(keywordInput.getText().toString().trim());
            }
        });

        // Opens with the keyboard up and the first tab marked selected; the loading view is hidden
        // because no search has run yet.
        InputMethodUtils.FocusHelper.showKeyboard(keywordInput);
        searchTab.setSelectView(0);
        hideLoading();
    }

    @Override
    public void onItemClick(View v, int pos, Integer info) {
        // The tab id is stored as the sort type first, so later keyword searches reuse this tab.
        presenter.setSortType(info);
        showSearchTab(presenter.getKeyword(), info);
    }

    public EditText keywordInput;
    public View clearButton;
    public View searchButton;

    public MainTabLayout searchTab;

    public ArchiveListFragment newSearchFragment;
    public ArchiveListFragment topSearchFragment;

    private void searchKeyword(String keyword) {
        InputMethodUtils.FocusHelper.hideKeyboard(keywordInput);
        presenter.setKeyword(keyword);
        // Reading the sort type back from the presenter makes a keyword search refresh whichever
        // tab was last chosen.
        int type = presenter.getSortType();
        showSearchTab(keyword, type);
    }

    /**
     * Type 0 and 1 pick the two result lists; any other value does nothing. On first use a list
     * takes the submitted keyword. Later, search() reloads it only if the keyword changed.
     */
    private void showSearchTab(String keyword, int type) {
        if (type == 0) {
            TrackingEvents.trackSearchNewTab();
            if (newSearchFragment == null) {
                newSearchFragment = new ArchiveListFragment();
                Bundle args = new Bundle();
                args.putBoolean("has_title", false);
                args.putString("action_name", "v4.archiveShare.searchList");
                // Tab 0 passes SORT_OPTIONS[1] as search_type, while tab 1 below passes
                // SORT_OPTIONS[0].
                args.putString("search_type", ArchiveFilterFragment.SORT_OPTIONS[1]);
                args.putString("keyword", keyword);
                newSearchFragment.setArguments(args);
                // initPresenter is called at once, so the presenter exists before the fragment is
                // attached; later calls go through search(keyword), which reloads only on a
                // changed keyword.
                newSearchFragment.initPresenter();
            } else {
                newSearchFragment.search(keyword);
            }
            // The fragment is added into layout_frame once and afterwards only shown, so its list
            // and state persist between tab switches.
            if (newSearchFragment.isAdded()) {
                showChildFragment(newSearchFragment);
            } else {
                addChildFragment(R.id.layout_frame, newSearchFragment);
            }
            // Hiding the other result list keeps only one list visible at a time.
            hideChildFragment(topSearchFragment);
        } else if (type == 1) {
            TrackingEvents.trackSearchTopTab();
            if (topSearchFragment == null) {
                topSearchFragment = new ArchiveListFragment();
                Bundle args = new Bundle();
                args.putBoolean("has_title", false);
                args.putString("action_name", "v4.archiveShare.searchList");
                args.putString("search_type", ArchiveFilterFragment.SORT_OPTIONS[0]);
                args.putString("keyword", keyword);
                topSearchFragment.setArguments(args);
                topSearchFragment.initPresenter();
            } else {
                topSearchFragment.search(keyword);
            }
            if (topSearchFragment.isAdded()) {
                showChildFragment(topSearchFragment);
            } else {
                addChildFragment(R.id.layout_frame, topSearchFragment);
            }
            hideChildFragment(newSearchFragment);
        }
    }

}
