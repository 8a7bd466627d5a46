/*
 * Builds the home screen: a view pager holding three list pages, a tab bar kept in step with it,
 * and a header filled from the shared trial config, plus buttons for the game plugin, logout, two
 * social links and the game download. onViewCreated finds the views and wires every click, and
 * setupPages then adds the pages and selects the first. Tab values are twice the page index, so
 * tab clicks halve the value before selecting a page and page changes double the index before
 * moving the tab. refreshShare runs again on every page start, so config changes show without
 * rebuilding the view.
 */
package app.home;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralrivia.base.bean.permission.PermissionBean;
import com.ralrivia.base.widget.shader.CircleShaderImageView;
import com.ralrivia.toca.R;
import com.ralrivia.tool.app.App;
import com.ralrivia.tool.widget.GameHeaderLayout;
import com.ralrivia.tool.widget.MainTabLayout;

import app.main.base.bean.version.update.UpdateBean;
import app.modules.base.helper.DialogManager;
import app.lib.base.util.download.DownloadManager;
import app.client.base.manager.login.LoginManager;
import app.image.ImageLoader;
import app.permission.PermissionCallback;
import app.ui.callback.ItemActionListener;
import app.ui.list.BasePagerFragment;
import app.util.AppLauncher;
import app.core.base.utils.IntentLauncher;
import app.modules.base.utils.ToastManager;
import app.game.trial.TrialConfig;
import app.dialog.TwoButtonNoticeDialog;
import app.settings.ConfigStore;
import app.settings.PluginLocator;
import app.ui.page.LaunchFragment;
import app.tracking.TrackingEvents;
import app.presenter.share.SharePresenter;
import app.media.player.ConfigManager;
import app.floating.plugin.FloatingManager;
import app.floating.plugin.GamePluginHandler;

/**
 * Home pager with three child pages (archive, map, quadatia) under a tab bar. A header is
 * filled from the trial config, and there are buttons for the game plugin, social links and the
 * game download.
 */
public class HomeFragment extends BasePagerFragment<LaunchFragment> implements SharePresenter {

    /**
     * Tab bar whose item values are twice the pager index; it is assigned in onViewCreated, so it
     * is null before the view exists.
     */
    public MainTabLayout tabLayout;
    /**
     * userView is visible only while logged in and opens the logout prompt; toolsView toggles the
     * game plugin, and its selected state mirrors whether the plugin is shown.
     */
    public View userView, toolsView;
    public ArchivePagerFragment archiveFragment;
    public TextView gameTitle, descriptionView;
    public CircleShaderImageView gameIcon;
    public MapFragment mapFragment;
    public QuadatiaFragment quadatiaFragment;
    public GameHeaderLayout headerLayout;

    /**
     * Creates the map page with has_title false and adds it to the pager; setupPages calls this
     * second, so it lands at index 1.
     */
    private void addMapFragment() {
        mapFragment = new MapFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("has_title", false);
        mapFragment.setArguments(bundle);
        addFragment(mapFragment);
    }

    private void closeTools() {
        GamePluginHandler.getInstance().onDestroyPlugin(activity);
    }

    /**
     * Reads plugin visibility from the floating manager on each call instead of keeping a local
     * flag, so the toggle and the button state follow the live state.
     */
    private boolean isToolsShown() {
        return FloatingManager.getInstance().isGamePluginShown();
    }

    /**
     * Confirmation before logout; logout runs only from the sure button, so dismissing the dialog
     * leaves the session as it was.
     */
    private void showLogoutDialog() {
        TwoButtonNoticeDialog dialog = new TwoButtonNoticeDialog(activity);
        dialog.setContentText(getString(R.string.dlg_logout_notice));
        dialog.setCancelBackgroundRes(0).setCancelIconRes(0).setSureBackgroundRes(0).setSureIconRes(0);
        dialog.setOnSureClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginManager.getInstance().logout();
            }
        });
        DialogManager.getInstance().show(activity, dialog);
    }

    /**
     * Records the tools-start event before asking the plugin handler to open the game on this
     * activity.
     */
    private void openTools() {
        TrackingEvents.trackStartTools();
        GamePluginHandler.getInstance();
        GamePluginHandler.openGame(activity);
    }

    @Override
    public void onStartPage() {
        super.onStartPage();
        // Refreshes the header on each page start so edits to the trial config appear when the
        // user comes back.
        refreshShare();
    }

    @Override
    public boolean isBackInterceptEnabled() {
        // Back is intercepted whenever the media config manager asks for it; otherwise the base
        // pager decides.
        if (ConfigManager.getInstance().isInterceptEnabled()) {
            return true;
        }
        return super.isBackInterceptEnabled();
    }

    @Override
    public int getHeaderLayoutId() {
        return 0;
    }

    @Override
    public int getNavIconRes() {
        return 0;
    }

    @Override
    public void initPager() {}

    @Override
    public String getPageName() {
        return "MainFragment";
    }

    @Override
    public int getRefreshLayoutId() {
        return R.id.fragment_home_swipe_layout;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_home;
    }

    /**
     * Pages are added in a fixed order: archive 0, map 1, quadatia 2. That order must match
     * the tracking switch and the halved tab values.
     */
    @Override
    public void setupPages() {
        presenter.reset();
        addArchiveFragment();
        addMapFragment();
        addQuadatiaFragment();
        // The adapter is notified once after all three adds, so the pager sees the final count of
        // three at once.
        pagerAdapter.notifyDataSetChanged();
        // A limit of 3 covers every other page from any position among three pages, so switching
        // tabs does not destroy a page.
        viewPager.setOffscreenPageLimit(3);
        notifyPageChanged(0);
        selectPage(0);
        tabLayout.setSelectView(0);
        // Loading is hidden only after the pages exist and page 0 is selected.
        hideLoading();
    }

    @Override
    public void refreshUserView() {
        // Visibility follows login state; GONE rather than INVISIBLE lets the layout close the
        // gap.
        if (LoginManager.getInstance().isLoggedIn()) {
            userView.setVisibility(View.VISIBLE);
        } else {
            userView.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshShare() {
        // Every header view is filled from this one config snapshot.
        TrialConfig config = ConfigStore.getInstance().getConfig();

        // An empty or null guide hides the description; otherwise the guide is parsed as HTML, so
        // tags in it are rendered rather than shown as text.
        if (TextUtils.isEmpty(config.socialGuide)) {
            descriptionView.setVisibility(View.GONE);
        } else {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText(Html.fromHtml(config.socialGuide));
        }

        headerLayout.setConfig(config);
        // A missing app name falls back to the bundled game-name string.
        gameTitle.setText(TextUtils.isEmpty(config.appName) ? App.getAppInstance().getString(R.string.text_game_name) : config.appName);
        ImageLoader.display(config.staticIconUrl, gameIcon, ImageLoader.defaultOptions());
    }

    @Override
    public void showShareResult(final UpdateBean updateBean) {
        // Update prompt for updateBean. Any dismissal calls presenter.finishAndRefresh, and the
        // sure button starts the download only after the storage permission check succeeds.
        TwoButtonNoticeDialog dialog = new TwoButtonNoticeDialog(activity);
        dialog.setTitleText(App.getAppInstance().getString(R.string.dlg_update_title));
        dialog.setCancelIconRes(0);
        dialog.setCancelBackgroundRes(R.drawable.icon_dlg_archive_tk_cancel);
        dialog.setSureIconRes(0);
        dialog.setSureBackgroundRes(R.drawable.icon_background_update);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                presenter.finishAndRefresh();
            }
        });
        dialog.setOnSureClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new PermissionBean().requestStorage().setCallback(new PermissionCallback() {
                    @Override
                    public void onCheckPermissionSuccess() throws RemoteException {
                        DownloadManager.getInstance().startDownload(updateBean);
                    }
                }).check(activity);
            }
        });

        String note = updateBean.releaseNote;
        // A null release note gives empty content; otherwise the note is rendered as HTML.
        dialog.setContentText(note == null ? "" : Html.fromHtml(note));
        DialogManager.getInstance().show(activity, dialog);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Pages map to even tab values: page 1 selects tab value 2, and page 2 selects 4.
        tabLayout.updateSelection(position * 2, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the media config manager whenever the home screen leaves the foreground.
        ConfigManager.getInstance().pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads plugin visibility on resume so the button matches it after the user returns.
        toolsView.setSelected(isToolsShown());
    }

    @Override
    public void refresh() {
        // Pull-to-refresh only resyncs the tools button, then ends the refresh indicator straight
        // away.
        toolsView.setSelected(isToolsShown());
        stopRefreshing();
    }

    @Override
    public void onViewCreated(LayoutInflater inflater, View view) {
        super.onViewCreated(inflater, view);
        // The home-shown event is tracked once per view creation.
        TrackingEvents.trackHomeShown();

        userView = view.findViewById(R.id.fragment_home_user);
        userView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLogoutDialog();
            }
        });
        gameIcon = view.findViewById(R.id.fragment_home_game_icon);
        gameTitle = view.findViewById(R.id.fragment_home_game_title);
        toolsView = view.findViewById(R.id.fragment_home_start_tools);
        headerLayout = view.findViewById(R.id.fragment_home_header_cover);
        descriptionView = view.findViewById(R.id.fragment_home_description);
        toolsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button toggles: it closes the plugin if it is shown, and opens it otherwise.
                if (isToolsShown()) {
                    closeTools();
                } else {
                    openTools();
                }
            }
        });
        tabLayout = view.findViewById(R.id.main_content_tab_layout);
        // Tab value 0 matches page 0, the first page setupPages selects.
        tabLayout.setSelectView(0);
        tabLayout.setOnItemClickListener(new ItemActionListener<Integer>() {
            @Override
            public void onItemClick(View view, int position, Integer item) {
                // Integer division turns tab value 4 into page 2 (quadatia). An odd value
                // rounds down to the page before it.
                int index = item / 2;
                switch (index) {
                    case 0:
                        TrackingEvents.trackArchiveTab();
                        break;
                    case 1:
                        TrackingEvents.trackMapTab();
                        break;
                    case 2:
                        TrackingEvents.trackEncyclopediaTab();
                        break;
                }

                // Tracking runs first. An index past 2 tracks nothing but is still passed to
                // selectPage and notifyPageChanged.
                selectPage(index);
                notifyPageChanged(index);
            }
        });

        // Both social buttons copy the configured link to the clipboard and show it in a toast;
        // nothing is opened.
        view.findViewById(R.id.fragment_home_douyin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String douyinUrl = ConfigStore.getInstance().getConfig().douyinUrl;
                AppLauncher.copyToClipboard(activity, douyinUrl, false);
                ToastManager.getInstance().showToast(App.getAppInstance().getString(R.string.toast_copy_douyin, douyinUrl));
            }
        });
        view.findViewById(R.id.fragment_home_kuaishou).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String kuaishouUrl = ConfigStore.getInstance().getConfig().kuaishouUrl;
                AppLauncher.copyToClipboard(activity, kuaishouUrl, false);
                ToastManager.getInstance().showToast(App.getAppInstance().getString(R.string.toast_copy_kuaishou, kuaishouUrl));
            }
        });
        // Tracks the click, then opens the download URL from the current config through the intent
        // launcher.
        view.findViewById(R.id.fragment_home_game_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackingEvents.trackGameDownload();
                IntentLauncher.openUrl(activity, ConfigStore.getInstance().getConfig().staticDownloadUrl);
            }
        });

        // The plugin toggle is hidden when the plugin lives on external storage.
        if (PluginLocator.getInstance().isOnExternalStorage()) {
            toolsView.setVisibility(View.GONE);
        } else {
            toolsView.setVisibility(View.VISIBLE);
        }

        // Runs last, after userView has been found, so the user button starts in the right state.
        refreshUserView();
    }

    /**
     * Archive page at index 0; besides has_title false it gets type 1.
     */
    private void addArchiveFragment() {
        archiveFragment = new ArchivePagerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putBoolean("has_title", false);
        archiveFragment.setArguments(bundle);
        addFragment(archiveFragment);
    }

    /**
     * Quadatia page at index 2, added last in setupPages.
     */
    private void addQuadatiaFragment() {
        quadatiaFragment = new QuadatiaFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("has_title", false);
        quadatiaFragment.setArguments(bundle);
        addFragment(quadatiaFragment);
    }
}
