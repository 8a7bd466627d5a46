/*
 * Hosts three item tabs in one frame, with a search box shared by the first two and a report
 * button. Selecting a tab clears the search box, switches the visible fragment and records
 * selectedTab, which later preselects the report dialog's tab. Searches run through the editor
 * action listener, which sends the box text to whichever of goods or foods is shown. When the box
 * is emptied, the text watcher fires that action again, so the list reloads with an empty keyword.
 */
package app.home;

import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrivia.toca.R;
import com.ralrivia.tool.widget.MainTabLayout;

import app.encyclopedia.dialog.QuadatiaReportDialog;
import app.callback.text.SimpleEventListener;
import e.a.b.g.login.LoginFragment;
import app.ui.list.AppFragment;
import app.ui.list.ServiceComponent;
import core.callback.FragmentCreator;
import app.ui.callback.ItemActionListener;
import app.base.buildinfo.widget.listener.TextWatcherAdapter;
import app.modules.base.helper.DialogManager;
import app.client.base.manager.login.LoginManager;
import quadatia.QuadatiaEggsFragment;
import quadatia.QuadatiaFoodsFragment;
import quadatia.QuadatiaGoodsFragment;
import app.tracking.TrackingEvents;

public class QuadatiaFragment extends AppFragment implements ItemActionListener<Integer> {
    /**
     * These are the tab values delivered by tabLayout, and selectedTab holds one of them.
     */
    public static final int TAB_GOODS = 0;
    public static final int TAB_FOODS = 1;
    public static final int TAB_EGGS = 2;
    public int selectedTab;
    public QuadatiaGoodsFragment goodsFragment;
    public QuadatiaFoodsFragment foodsFragment;
    public QuadatiaEggsFragment eggsFragment;
    public MainTabLayout tabLayout;
    public EditText searchInput;
    public SimpleEventListener listener;
    // Set while the input is cleared on tab change, so no search is fired
    public boolean clearingText;
    @Override
    public void onItemClick(View itemView, int position, Integer type) {
        // Editable.clear runs afterTextChanged before it returns, so the flag must be up around
        // it, or the emptied box would fire a search with an empty keyword.
        clearingText = true;
        searchInput.getText().clear();
        clearingText = false;
        selectedTab = type;
        if (type == TAB_GOODS) {
            TrackingEvents.trackGoodsTab();
            searchInput.setVisibility(View.VISIBLE);
            searchInput.setHint(R.string.quadatia_tab_goods_notice);
            // The returned instance is stored back, so later switches, searches and refreshes
            // reach the same fragment.
            goodsFragment = (QuadatiaGoodsFragment) ServiceComponent.replaceFragment(activity, this, R.id.layout_frame, new FragmentCreator() {
                @Override
                public ServiceComponent create() {
                    return new QuadatiaGoodsFragment();
                }
            }, goodsFragment, foodsFragment, eggsFragment);
        } else if (TAB_FOODS == type) {
            TrackingEvents.trackFoodsTab();
            searchInput.setVisibility(View.VISIBLE);
            searchInput.setHint(R.string.quadatia_tab_foods_notice);
            foodsFragment = (QuadatiaFoodsFragment) ServiceComponent.replaceFragment(activity, this, R.id.layout_frame, new FragmentCreator() {
                @Override
                public ServiceComponent create() {
                    return new QuadatiaFoodsFragment();
                }
            }, foodsFragment, goodsFragment, eggsFragment);
        } else if (TAB_EGGS == type) {
            TrackingEvents.trackEggsTab();
            // The eggs tab has no search, so the box is hidden; the editor listener never routes
            // to it either.
            searchInput.setVisibility(View.GONE);
            eggsFragment = (QuadatiaEggsFragment) ServiceComponent.replaceFragment(activity, this, R.id.layout_frame, new FragmentCreator() {
                @Override
                public ServiceComponent create() {
                    return new QuadatiaEggsFragment();
                }
            }, eggsFragment, goodsFragment, foodsFragment);
        }
    }

    /**
     * Reloads the first tab that exists, is attached and is not hidden, checked in the order
     * goods, foods, eggs; if none qualifies, nothing happens.
     */
    public void refreshVisibleFragment() {
        if (goodsFragment != null && goodsFragment.isAdded() && !goodsFragment.isHidden()) {
            goodsFragment.reload();
        } else if (foodsFragment != null && foodsFragment.isAdded() && !foodsFragment.isHidden()) {
            foodsFragment.reload();
        } else if (eggsFragment != null && eggsFragment.isAdded() && !eggsFragment.isHidden()) {
            eggsFragment.reload();
        }
    }

    public void setListener(SimpleEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void initData() {
        super.initData();
        // Starts on the goods tab, value 0.
        tabLayout.setSelectView(0);
    }

    @Override
    public void onViewCreated(LayoutInflater inflater, View root) {
        tabLayout = (MainTabLayout) findView(R.id.fragment_quadatia_layout_tab);
        tabLayout.setOnItemClickListener(this);
        searchInput = (EditText) findView(R.id.fragment_quadatia_layout_input);
        searchInput.setImeActionLabel(getResources().getString(R.string.text_search), EditorInfo.IME_ACTION_SEARCH);
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the press, not move or release, notifies the listener. Returning false
                // leaves the touch to the EditText so it still takes focus.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (listener != null) {
                        listener.onDone();
                    }
                }
                return false;
            }
        });

        searchInput.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                if (clearingText) {
                    return;
                }
                // Deleting the last character by hand fires the search action, so the shown list
                // reloads with an empty keyword.
                if (TextUtils.isEmpty(s)) {
                    searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
                }
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
                // Goods is checked before foods; with neither shown, as on the eggs tab, nothing
                // is searched.
                if (goodsFragment != null && !goodsFragment.isHidden()) {
                    goodsFragment.search(searchInput.getText().toString());
                } else if (foodsFragment != null && !foodsFragment.isHidden()) {
                    foodsFragment.search(searchInput.getText().toString());
                }
                // Only the search action is reported as handled; other actions fall through to
                // default handling.
                return (EditorInfo.IME_ACTION_SEARCH == actionId);
            }
        });
        findView(R.id.fragment_quadatia_layout_find_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to login instead of seeing the dialog.
                if (!LoginManager.getInstance().isLogin()) {
                    LoginFragment.launch(activity);
                    return;
                }
                QuadatiaReportDialog reportDialog = new QuadatiaReportDialog(activity);
                // The dialog opens on the same tab the user is viewing.
                reportDialog.selectTab(selectedTab);
                DialogManager.getInstance().show(activity, reportDialog);
            }
        });
        hideLoading();
    }

    @Override
    public String getPageName() {
        return "QuadatiaFragment";
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_quadatia_layout;
    }
}
