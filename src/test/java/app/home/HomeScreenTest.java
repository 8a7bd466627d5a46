/*
 * Drives InitActivity through HomeRun on a phone-sized screen with StubServer, from launch to the
 * home page and out again. Most tests launch with HomeRun.launchHome, which waits for the home
 * pager's three pages. They then press the home page's views and check the pager, header,
 * clipboard, toasts, started intents, login state and the floating tool. setUp resets the server
 * and drops the stored config. tearDown destroys the activity, logs out and releases any floating
 * manager, so the next test starts logged out with no tool window.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralrivia.toca.R;
import com.ralrivia.tool.activity.InitActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import app.Requests;
import app.client.base.manager.login.LoginManager;
import app.dialog.SingleNoticeDialog;
import app.dialog.TwoButtonNoticeDialog;
import app.floating.plugin.FloatingManager;
import app.floating.plugin.GamePluginHandler;
import app.game.trial.TrialConfig;
import app.media.player.ConfigManager;
import app.settings.ConfigStore;
import game.GameStandIn;
import server.StubServer;

/**
 * The start, the home buttons and back twice to leave, through the launcher.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeScreenTest {

    /**
     * The application every test reads resources, the clipboard and started intents from.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<InitActivity> controller;

    @Before
    public void setUp() {
        // Resets StubServer, clears ConfigStore and stops the trial timer before each launch.
        HomeRun.prepare();
    }

    @After
    public void tearDown() {
        // HomeRun.finish skips the controller when it is null, as when a test fails before
        // launching.
        HomeRun.finish(controller);
        LoginManager.getInstance().logout();
        if (FloatingManager.instance != null) {
            FloatingManager.instance.release(app);
        }
    }

    @Test
    public void homeShowsTheServerHeaderAndSwitchesItsThreeTabs() {
        controller = HomeRun.launchHome();
        HomeFragment home = HomeRun.home(controller);

        // header from the stand-in's trial config
        assertEquals("Archive Helper", home.gameTitle.getText().toString());
        // With no notice video in the config, the header shows its cover and hides the video view.
        assertEquals("Share your saves with friends!", home.descriptionView.getText().toString());
        assertEquals(View.VISIBLE, home.headerLayout.coverView.getVisibility());
        assertEquals(View.GONE, home.headerLayout.videoView.getVisibility());

        // archive, map, encyclopedia; the archive tab shows a list from the server
        assertSame(home.archiveFragment, home.presenter.getFragments().get(0));
        // Pager order is archive, map, then encyclopedia.
        assertSame(home.mapFragment, home.presenter.getFragments().get(1));
        assertSame(home.quadatiaFragment, home.presenter.getFragments().get(2));
        assertEquals(0, home.viewPager.getCurrentItem());
        // The archive tab counts as loaded once a visible list under it has rows.
        Requests.idleUntil(() -> HomeRun.listWithRows(home.archiveFragment.getView()) != null);

        // Only even child indices are clicked: children 0, 2 and 4 select pages 0, 1 and 2.
        home.tabLayout.getChildAt(2).performClick();
        // 50 ms of looper and real time lets the page change settle before the check.
        HomeRun.run(50);
        assertEquals(1, home.viewPager.getCurrentItem());
        home.tabLayout.getChildAt(4).performClick();
        HomeRun.run(50);
        assertEquals(2, home.viewPager.getCurrentItem());
        home.tabLayout.getChildAt(0).performClick();
        HomeRun.run(50);
        assertEquals(0, home.viewPager.getCurrentItem());
        assertTrue(home.tabLayout.getChildAt(0).isSelected());

        // pull to refresh ends
        home.refreshLayout.setRefreshing(true);
        // onRefresh is called directly; the refresh indicator set just before must be off
        // afterwards.
        home.onRefresh();
        HomeRun.run(50);
        assertFalse(home.refreshLayout.isRefreshing());
    }

    @Test
    public void headerPlaysTheNoticeVideoWhenTheConfigHasOne() {
        controller = HomeRun.launchHome();
        HomeFragment home = HomeRun.home(controller);
        TrialConfig config = ConfigStore.getInstance().getConfig();
        // A file name with a space, which the header must encode.
        config.trialNotice = StubServer.BASE_URL + "/files/media/notice clip.mp4";
        ConfigStore.getInstance().saveConfig(config);

        // refreshShare rebuilds the header from the config just saved.
        home.refreshShare();

        assertEquals(View.VISIBLE, home.headerLayout.videoView.getVisibility());
        // The space becomes %20 in the URL handed to the video view.
        assertEquals(StubServer.BASE_URL + "/files/media/notice%20clip.mp4", home.headerLayout.videoView.url);
        // The inline video view is registered as ConfigManager's current player.
        assertSame(home.headerLayout.videoView, ConfigManager.getInstance().player);
        assertEquals(View.VISIBLE, home.headerLayout.videoController.getVisibility());
        // back is the home page's while the video is inline
        assertFalse(home.isBackInterceptEnabled());

        // a query and an already encoded name are kept
        config.trialNotice = StubServer.BASE_URL + "/files/media/notice%20clip.mp4?v=2&s=a";
        // A URL that already has an encoded name and a query string.
        ConfigStore.getInstance().saveConfig(config);
        home.refreshShare();
        // The URL must come through unchanged: no second encoding and the query kept.
        assertEquals(config.trialNotice, home.headerLayout.videoView.url);
    }

    @Test
    public void aRecreatedHomeKeepsItsOneHomePage() {
        controller = HomeRun.launchHome();
        // recreate runs the activity through destroy and create again, as on a configuration
        // change.
        controller.recreate();
        InitActivity activity = controller.get();
        // After recreation the activity holds exactly one fragment, and it is the current one.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertSame(activity.getSupportFragmentManager().getFragments().get(0), activity.currentFragment);
    }

    @Test
    public void homeButtonsCopyTheLinksOpenTheDownloadAndLogOut() {
        controller = HomeRun.launchHome();
        HomeFragment home = HomeRun.home(controller);
        View root = home.getView();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);

        // Each copy button puts its value on the clipboard and shows a toast naming it.
        root.findViewById(R.id.fragment_home_douyin).performClick();
        HomeRun.run(50);
        assertEquals("toca-douyin-0001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.toast_copy_douyin, "toca-douyin-0001"), ShadowToast.getTextOfLatestToast());

        root.findViewById(R.id.fragment_home_kuaishou).performClick();
        HomeRun.run(50);
        assertEquals("toca-kuaishou-0001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.toast_copy_kuaishou, "toca-kuaishou-0001"), ShadowToast.getTextOfLatestToast());

        root.findViewById(R.id.fragment_home_game_download).performClick();
        // The download button opens the site page with ACTION_VIEW.
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(StubServer.BASE_URL + "/files/site/index.html", browser.getDataString());

        // the user button follows log-in and log-out
        assertEquals(View.GONE, home.userView.getVisibility());
        // The user button appears once a user signs in.
        Requests.signIn("1001");
        assertEquals(View.VISIBLE, home.userView.getVisibility());
        home.userView.performClick();
        TwoButtonNoticeDialog dialog = HomeRun.shownNoticeDialog();
        assertNotNull(dialog);
        // Confirming the dialog logs out, which hides the user button and dismisses the dialog.
        dialog.findViewById(R.id.dlg_tk_two_btn_sure).performClick();
        HomeRun.run(50);
        assertFalse(LoginManager.getInstance().isLoggedIn());
        assertEquals(View.GONE, home.userView.getVisibility());
        assertNull(HomeRun.shownNoticeDialog());
    }

    @Test
    public void toolsButtonStartsAndStopsTheFloatingTool() {
        // Fresh managers, so the first-start notice and the tool's state come from scratch.
        FloatingManager.instance = null;
        GamePluginHandler.instance = null;
        GameStandIn.install(app, true);
        // Overlay allowed, so the tool starts without the permission page.
        ShadowSettings.setCanDrawOverlays(true);
        controller = HomeRun.launchHome();
        HomeFragment home = HomeRun.home(controller);
        assertFalse(home.toolsView.isSelected());

        home.toolsView.performClick();
        // the first start explains the tool; its button goes on to the game with the tool over it
        SingleNoticeDialog notice = (SingleNoticeDialog) ShadowDialog.getLatestDialog();
        notice.findViewById(R.id.dlg_single_notice_btn).performClick();
        // Showing the tool needs delayed posts to run, so the clock keeps moving until it is
        // shown, for up to 10 seconds.
        HomeRun.runUntil(() -> FloatingManager.getInstance().isGamePluginShown());
        // The notice's button started the game package.
        assertEquals(GameStandIn.PACKAGE, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(home.toolsView.isSelected());

        // A second click on the tools button stops the tool and clears the button's selection.
        home.toolsView.performClick();
        HomeRun.run(50);
        assertFalse(FloatingManager.getInstance().isGamePluginShown());
        assertFalse(home.toolsView.isSelected());
    }

    @Test
    public void backTwiceWithinOneAndAHalfSecondsLeaves() {
        controller = HomeRun.launchHome();
        InitActivity activity = controller.get();
        String hint = app.getString(R.string.toast_exit_one_more_time);

        // First press only shows the exit hint.
        activity.onBackPressed();
        assertEquals(hint, ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // too late: counts as a first press again
        HomeRun.run(1600);
        // Reset so the next check sees only the toast from this press.
        ShadowToast.reset();
        activity.onBackPressed();
        assertEquals(hint, ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // A second press within the window finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
