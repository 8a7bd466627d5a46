/*
 * Robolectric tests that drive the floating tool from a plain home Activity through
 * GamePluginHandler.openGame, the first-run notice, the overlay icon and the panel with its tabs.
 * setUp clears the static singletons and signs out so each test starts from a first run. startTool
 * must run before openPanel, and openPanel before selectTab. Window checks read the views added to
 * the shadow WindowManager. Asynchronous work is pumped by waitFor, which advances the paused main
 * looper in 20 ms steps and fails after 10 seconds of wall-clock time.
 */
package app.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrivia.base.activity.BaseActivity;
import com.ralrivia.base.app.BaseApplication;
import com.ralrivia.tool.app.App;
import com.ralrivia.toca.R;
import com.ralrivia.tool.widget.MainTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.Requests;
import app.client.base.manager.login.LoginManager;
import app.archive.request.GachaConfigRequest;
import app.dialog.SingleNoticeDialog;
import app.settings.ConfigStore;
import app.download.task.Archive;
import app.floating.dialog.GoodsDetailDialog;
import app.floating.dialog.MapDetailDialog;
import app.floating.list.BaseListView;
import app.floating.plugin.FloatingManager;
import app.floating.plugin.GamePluginHandler;
import app.game.bridge.GameBridgeFacade;
import app.game.bridge.PrimaryGameBridge;
import app.game.bridge.SecondaryGameBridge;
import app.modules.base.helper.DialogManager;
import com.garnorio.tools.tk.floating.widget.GamePluginFWLayout;
import com.garnorio.tools.tk.floating.widget.archive.TkFloatingArchiveLoginLayout;
import com.garnorio.tools.tk.floating.widget.main.TkFloatingMainArchiveLayout;
import com.garnorio.tools.tk.floating.widget.main.TkFloatingMainContentLayout;
import com.garnorio.tools.tk.floating.widget.quadatia.TkFloatingQuadatiaLayout;
import e.a.b.g.login.LoginFragment;
import e.a.b.g.outstart.OutStartFragment;
import game.GameStandIn;
import net.client.HttpClient;
import server.StubServer;

/**
 * The floating tool over the game (GamePluginHandler.openGame from the home page): the icon, the
 * panel and its four tabs, with the game and server stand-ins and the overlay allowed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w800dp-h400dp-land")
public class FloatingToolTest {

    /**
     * Child indexes inside MainTabLayout, passed to getChildAt; selectTab and
     * tabsSwitchThePanelsContent rely on the map tab being child 1, the encyclopedia tab child 2
     * and the about tab child 3.
     */
    private static final int TAB_ARCHIVE = 0;
    private static final int TAB_MAP = 1;
    private static final int TAB_QUADATIA = 2;
    private static final int TAB_ABOUT = 3;

    /**
     * The Robolectric application, used for the window service, started intents, string resources
     * and permission grants.
     */
    private Application app;
    /**
     * The page the tool is started from.
     */
    private Activity home;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Starts the local server the requests go to and calls reset on it before every test.
        StubServer.start().reset();
        // Static singletons outlive a single test in the same JVM, so nulling them makes the next
        // getInstance build fresh objects instead of reusing a manager, bridge or config left by
        // an earlier test.
        FloatingManager.instance = null;
        GamePluginHandler.instance = null;
        PrimaryGameBridge.instance = null;
        SecondaryGameBridge.instance = null;
        DialogManager.instance = null;
        ConfigStore.instance = null;
        // Every test begins signed out; tests that need an account call Requests.signIn("1001")
        // themselves, either before startTool or while the panel is open.
        LoginManager.getInstance().logout();
        GameStandIn.install(app, true);
        // Makes the shadowed overlay permission check report true, so the tool can add its overlay
        // windows.
        ShadowSettings.setCanDrawOverlays(true);
        // setup() creates, starts and resumes the Activity, so openGame gets a live page to launch
        // the game from.
        home = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Only tests that got far enough to build a manager have one to release; the null check
        // covers a test that fails before startTool finishes.
        if (FloatingManager.instance != null) {
            FloatingManager.instance.release(app);
        }
    }

    // ---- start the tool ----

    @Test
    public void startingTheToolShowsTheIconOverTheGameAndATapOpensThePanel() {
        FloatingManager manager = startTool();

        // The game was launched and linked; the icon is an overlay window.
        Intent launched = shadowOf(home).getNextStartedActivity();
        assertEquals(GameStandIn.PACKAGE, launched.getComponent().getPackageName());
        assertTrue(GameBridgeFacade.getInstance().isGameActive());
        View icon = manager.gamePlugin.floatingView;
        // windows() lists views added to the WindowManager and not yet removed, so contains means
        // the icon is on screen right now.
        assertTrue(windows().contains(icon));
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, manager.gamePlugin.layoutParams.type);

        View panel = openPanel(manager);

        assertTrue(windows().contains(panel));
        // Opening the panel swaps the windows: the panel is added and the icon is removed.
        assertFalse(windows().contains(icon));
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, manager.floatingWindow.layoutParams.type);
        // Signed out, "my archives" asks to sign in.
        assertTrue(panel.findViewById(R.id.tk_floating_main_tab_archive_nologin_login).isShown());

        // Close goes back to the icon.
        panel.findViewById(R.id.tk_floating_main_layout_close).performClick();
        // The click's effects are posted, so 50 ms of looper time runs before the window list is
        // checked.
        idle();
        assertFalse(windows().contains(panel));
        assertTrue(windows().contains(icon));
    }

    @Test
    public void signedOutArchiveTabOpensTheSignInPage() {
        View panel = openPanel(startTool());
        // Drops the intents queued so far so that the next getNextStartedActivity returns only the
        // one started by the tap below.
        shadowOf(app).clearNextStartedActivities();

        panel.findViewById(R.id.tk_floating_main_tab_archive_nologin_login).performClick();

        Intent started = shadowOf(app).getNextStartedActivity();
        // The sign-in page is a BaseActivity hosting a fragment whose class name travels in
        // EXTRA_FRAGMENT, so the test compares that extra.
        assertEquals(LoginFragment.class.getName(), started.getStringExtra(BaseActivity.EXTRA_FRAGMENT));
    }

    @Test
    public void signingInAndOutSwitchesTheOpenArchiveTab() {
        // The panel stays open across both login changes, so the test shows that the same views
        // toggle visibility without the panel being reopened.
        View panel = openPanel(startTool());
        View loginButton = panel.findViewById(R.id.tk_floating_main_tab_archive_nologin_login);
        View archives = panel.findViewById(R.id.tk_floating_main_tab_archive_login);
        assertTrue(loginButton.isShown());

        Requests.signIn("1001");
        idle();
        assertTrue(archives.isShown());
        assertFalse(loginButton.isShown());

        LoginManager.getInstance().logout();
        idle();
        assertTrue(loginButton.isShown());
    }

    @Test
    public void signedInArchiveTabListsMyCloudArchivesAndMyDownloads() {
        // Signing in before startTool means the panel opens directly on the signed-in archive
        // layout.
        Requests.signIn("1001");
        FloatingManager manager = startTool();
        View panel = openPanel(manager);

        TkFloatingArchiveLoginLayout login = panel.findViewById(R.id.tk_floating_main_tab_archive_login);
        assertTrue(login.isShown());
        // Both conditions are needed because the list loads asynchronously; isShown alone could
        // pass while the list is still empty.
        waitFor(() -> login.uploadLayout.presenter.recyclerView.isShown()
                && login.uploadLayout.presenter.recyclerView.getChildCount() > 0);
        List<String> names = new java.util.ArrayList<>();
        for (Object item : login.uploadLayout.presenter.items) {
            names.add(((Archive) item).archiveName);
        }
        List<String> expected = new java.util.ArrayList<>();
        for (com.alibaba.fastjson.JSONObject archive : StubServer.get().userArchives("1001")) {
            expected.add(archive.getString("archiveName"));
        }
        assertEquals(new java.util.HashSet<>(expected), new java.util.HashSet<>(names));
        assertEquals(names.get(0), rowTexts(login.uploadLayout.presenter.recyclerView).get(0));
        assertTrue(login.findViewById(R.id.tk_floating_main_tab_archive_user_upload_layout_btn).isShown());

        // The second sub-tab: the shared archives I downloaded.
        login.tabLayout.getChildAt(TkFloatingArchiveLoginLayout.TAB_DOWNLOAD).performClick();
        waitFor(() -> login.downLayout.presenter.recyclerView.isShown()
                && login.downLayout.presenter.recyclerView.getChildCount() > 0);
        assertFalse(login.uploadLayout.isShown());
        assertFalse(login.downLayout.presenter.items.isEmpty());
    }

    @Test
    public void aCloudArchiveDownloadedFromTheArchiveTabCanBeUsed() {
        Requests.signIn("1001");
        // The app's launch loads the config (the trial limits) first.
        ConfigStore.getInstance().saveConfig(Requests.run(new GachaConfigRequest()).results);
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FloatingManager manager = startTool();
        View panel = openPanel(manager);
        TkFloatingArchiveLoginLayout login = panel.findViewById(R.id.tk_floating_main_tab_archive_login);
        RecyclerView list = login.uploadLayout.presenter.recyclerView;
        waitFor(() -> list.isShown() && list.getChildCount() > 0);
        Archive archive = (Archive) login.uploadLayout.presenter.items.get(0);
        View button = list.getChildAt(0).findViewById(R.id.tk_floating_main_tab_archive_user_upload_layout_item_btn);
        // The row button's selected state marks a downloaded archive; it starts unselected and is
        // polled for below.
        assertFalse(button.isSelected());

        button.performClick();
        // The three waits follow the download in order: the progress dialog appears,
        // MediaFileUtils reports the file, and the row rebinds. The row is looked up again on each
        // poll because a rebind may replace the child view.
        waitFor(() -> app.floating.dialog.ArchiveProgressDialog.class.isInstance(ShadowDialog.getLatestDialog()));
        waitFor(() -> e.a.b.download.plugin.MediaFileUtils.isDownloaded(archive));
        waitFor(() -> list.getChildAt(0).findViewById(R.id.tk_floating_main_tab_archive_user_upload_layout_item_btn).isSelected());

        // Downloaded: the row's button now offers to use it.
        shadowOf(app).clearNextStartedActivities();
        list.getChildAt(0).findViewById(R.id.tk_floating_main_tab_archive_user_upload_layout_item_btn).performClick();
        // No idling happens between the click and this read, so the use notice must be shown
        // synchronously by the click.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof app.floating.dialog.UseNoticeDialog);
        assertEquals(app.getString(R.string.tk_floating_dlg_notice_use_notice),
                ((TextView) notice.findViewById(R.id.tk_floating_dlg_notice_login_notice_desc)).getText().toString());
        // The right button both dismisses the notice and starts the OutStartFragment page, and
        // both are checked.
        notice.findViewById(R.id.tk_floating_dlg_notice_login_right).performClick();
        assertFalse(notice.isShowing());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(OutStartFragment.class.getName(), started.getStringExtra(BaseActivity.EXTRA_FRAGMENT));
    }

    @Test
    public void mapTabListsTheMapsAndATapOpensTheMap() {
        View panel = openPanel(startTool());
        BaseListView<?> maps = selectTab(panel, TAB_MAP, R.id.tk_floating_main_tab_map);

        waitFor(() -> maps.recyclerView.isShown() && maps.recyclerView.getChildCount() > 0);
        // The first page holds 10 maps; aFailedNextPageShowsAFooterThatRetries expects 13 after
        // the next page, so that page adds 3 (10 + 3 = 13).
        assertEquals(10, maps.items.size());
        assertEquals("Bop City", rowTexts(maps.recyclerView).get(0));

        maps.recyclerView.getChildAt(0).performClick();
        idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MapDetailDialog);
        assertTrue(dialog.isShowing());
        assertEquals("Bop City", ((TextView) dialog.findViewById(R.id.tk_floating_map_detail_name)).getText().toString());
    }

    @Test
    public void encyclopediaTabFindsAnItemAndOpensItsDetail() {
        FloatingManager manager = startTool();
        View panel = openPanel(manager);
        // The layout is found by id here because selectTab returns null for this tab.
        TkFloatingQuadatiaLayout quadatia = panel.findViewById(R.id.tk_floating_main_tab_quadatia);
        selectTab(panel, TAB_QUADATIA, R.id.tk_floating_main_tab_quadatia);
        BaseListView<?> items = quadatia.contentLayout.goodsLayout.presenter;
        waitFor(() -> items.recyclerView.isShown() && items.recyclerView.getChildCount() > 0);
        assertEquals(12, items.items.size());

        // A touch in the box lets the panel take the keyboard; the search gives the keys back.
        MotionEvent down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0);
        quadatia.inputView.dispatchTouchEvent(down);
        assertEquals(0, manager.floatingWindow.layoutParams.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        quadatia.inputView.setText("Milk");
        quadatia.inputView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue((manager.floatingWindow.layoutParams.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0);

        // The filtered result is awaited as exactly one item and one laid-out row, so the old 12
        // rows must be gone.
        waitFor(() -> items.items.size() == 1 && items.recyclerView.getChildCount() == 1);
        assertEquals("Milk", rowTexts(items.recyclerView).get(0));

        items.recyclerView.getChildAt(0).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof GoodsDetailDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Milk", ((TextView) dialog.findViewById(R.id.tk_floating_dlg_goods_detail_name)).getText().toString());
    }

    @Test
    public void aboutTabShowsTheVersionAndExitClosesTheTool() {
        FloatingManager manager = startTool();
        View panel = openPanel(manager);
        selectTab(panel, TAB_ABOUT, R.id.tk_floating_main_tab_about);

        TextView version = panel.findViewById(R.id.tk_floating_main_tab_about_version);
        // The version label is the format resource used as a plain prefix followed by "V1.0", not
        // a formatted string.
        assertEquals(app.getString(R.string.tk_floating_about_version_format) + "V1.0", version.getText().toString());

        panel.findViewById(R.id.tk_floating_main_tab_about_btn).performClick();
        idle();

        assertFalse(manager.isGamePluginShown());
        // floatingWindows counts only the tool's own window type, so an empty result means both
        // the icon and the panel were removed.
        assertTrue(floatingWindows().isEmpty());
    }

    // ---- the bridge the overlay uses ----

    @Test
    public void iconTappedWhileTheGameIsGoneBringsTheAppBack() {
        FloatingManager manager = startTool();
        // With the game reported inactive, an icon tap must not open the panel; floatingWindow
        // stays null, the icon stays, and the app's OutStartFragment page is started instead.
        GameStandIn.setGameActive(false);
        shadowOf(app).clearNextStartedActivities();

        manager.gamePlugin.floatingView.findViewById(R.id.tk_floating_floating_icon).performClick();
        idle();

        assertEquals(null, manager.floatingWindow);
        assertTrue(windows().contains(manager.gamePlugin.floatingView));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(OutStartFragment.class.getName(), started.getStringExtra(BaseActivity.EXTRA_FRAGMENT));
    }

    // ---- rules ----

    @Test
    public void firstRunNoticeShowsOnlyOnce() {
        FloatingManager manager = startTool();
        SingleNoticeDialog notice = (SingleNoticeDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.text_game_plugin_dlg_floating_notice_1), notice.message);
        manager.release(app);
        assertFalse(manager.isGamePluginShown());

        // The second openGame skips the notice, so startTool cannot be used here; 600 ms of looper
        // time lets the delayed start run on the same manager object.
        GamePluginHandler.openGame(home);
        idleFor(600);

        assertSame(notice, ShadowDialog.getLatestDialog());
        assertTrue(manager.isGamePluginShown());
        assertTrue(windows().contains(manager.gamePlugin.floatingView));
    }

    @Test
    public void tabsSwitchThePanelsContent() {
        View panel = openPanel(startTool());
        TkFloatingMainContentLayout content = panel.findViewById(R.id.tk_floating_main_layout_content);
        MainTabLayout tabs = panel.findViewById(R.id.tk_floating_main_layout_tab);
        // The archive tab is selected when the panel first opens.
        assertTrue(tabs.getChildAt(TAB_ARCHIVE).isSelected());

        BaseListView<?> maps = selectTab(panel, TAB_MAP, R.id.tk_floating_main_tab_map);
        waitFor(() -> maps.items.size() == 10);
        assertTrue(tabs.getChildAt(TAB_MAP).isSelected());
        assertFalse(tabs.getChildAt(TAB_ARCHIVE).isSelected());
        assertFalse(content.archiveLayout.isShown());
        assertFalse(content.quadatiaLayout.isShown());
        assertFalse(content.aboutLayout.isShown());

        selectTab(panel, TAB_ARCHIVE, R.id.tk_floating_main_tab_archive);
        assertFalse(content.mapLayout.isShown());
        // The archive page comes back showing the child at index VIEW_LOGIN of its layout.
        assertTrue(content.archiveLayout.getChildAt(TkFloatingMainArchiveLayout.VIEW_LOGIN).isShown());

        // Back on the map, the loaded list is kept (not fetched again).
        selectTab(panel, TAB_MAP, R.id.tk_floating_main_tab_map);
        // This is checked straight after selectTab, which waits only for the page to show, so 10
        // items here means the list was kept and not loaded again.
        assertEquals(10, maps.items.size());
    }

    @Test
    public void aFailedNextPageShowsAFooterThatRetries() {
        View panel = openPanel(startTool());
        BaseListView<?> maps = selectTab(panel, TAB_MAP, R.id.tk_floating_main_tab_map);
        waitFor(() -> maps.recyclerView.getChildCount() > 0);
        assertEquals(10, maps.items.size());

        // The next page fails: the server cannot be reached.
        HttpClient.getInstance().setHeaderInjector(builder -> builder.url(StubServer.BASE_URL + "/unreachable"));
        // A scroll of 100000 pixels goes far past any content to reach the end and trigger loading
        // more; the second scroll repeats that once the footer is in the list.
        maps.recyclerView.scrollBy(0, 100000);
        waitFor(() -> !maps.loadingMore);
        // Scrolled down to the footer (a scroll at the end asks for the page again, and fails).
        maps.recyclerView.scrollBy(0, 100000);
        waitFor(() -> !maps.loadingMore);
        idle();
        View last = lastRow(maps.recyclerView);
        // The last laid-out row must be the footer view, a clickable TextView showing data_fail.
        assertEquals(R.id.tk_floating_bottom, last.getId());
        TextView footer = (TextView) last;
        assertEquals(app.getString(R.string.data_fail), footer.getText().toString());
        assertTrue(footer.isClickable());

        ((BaseApplication) app).initNetwork();
        footer.performClick();
        waitFor(() -> maps.items.size() == 13);
        // The adapter count equals the 13 items, so no footer row remains after a successful load.
        assertEquals(13, maps.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void panelClosesInPortraitWhileTheGameIsGone() {
        FloatingManager manager = startTool();
        View panel = openPanel(manager);

        // In portrait with the game in front the panel stays.
        RuntimeEnvironment.setQualifiers("port");
        relayout(panel);
        assertTrue(windows().contains(panel));

        // The test returns to landscape first so that the next switch to portrait, made after the
        // game goes inactive, is a real orientation change.
        RuntimeEnvironment.setQualifiers("land");
        relayout(panel);
        GameStandIn.setGameActive(false);
        RuntimeEnvironment.setQualifiers("port");
        relayout(panel);

        assertFalse(windows().contains(panel));
        // Closing the panel here restores the icon rather than removing the tool.
        assertTrue(windows().contains(manager.gamePlugin.floatingView));
    }

    // ---- helpers ----

    /**
     * Starts the tool from the home page as a first run: the notice, its button, then the icon
     * over the launched and linked game.
     */
    private FloatingManager startTool() {
        // Only valid for a first run in a test: it fails on the cast or on the isShowing check if
        // no notice dialog appears. It returns once the manager reports the icon shown, the game
        // binder is alive and the icon view is attached.
        GamePluginHandler.openGame(home);
        SingleNoticeDialog notice = (SingleNoticeDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        notice.findViewById(R.id.dlg_single_notice_btn).performClick();
        waitFor(() -> FloatingManager.instance != null && FloatingManager.instance.isGamePluginShown()
                && GameBridgeFacade.getInstance().isGameBinderAlive());
        // The wait above ensures instance is already set, so getInstance returns that same
        // manager.
        FloatingManager manager = FloatingManager.getInstance();
        waitFor(() -> manager.gamePlugin.floatingView.isAttachedToWindow());
        return manager;
    }

    private View openPanel(FloatingManager manager) {
        // The icon tap must set floatingWindow synchronously, since it is asserted before any
        // idling; attachment of the panel is then polled for.
        manager.gamePlugin.floatingView.findViewById(R.id.tk_floating_floating_icon).performClick();
        assertNotNull(manager.floatingWindow);
        View panel = manager.floatingWindow.floatingView;
        waitFor(() -> panel.isAttachedToWindow() && panel.isShown());
        return panel;
    }

    /**
     * Taps a tab of the panel; returns the list of the page it shows (null for a page without
     * one).
     */
    private BaseListView<?> selectTab(View panel, int tab, int pageId) {
        MainTabLayout tabs = panel.findViewById(R.id.tk_floating_main_layout_tab);
        tabs.getChildAt(tab).performClick();
        View page = panel.findViewById(pageId);
        waitFor(page::isShown);
        if (tab == TAB_MAP) {
            return ((com.garnorio.tools.tk.floating.widget.main.TkFloatingMapLayout) page).presenter;
        }
        return null;
    }

    /**
     * The windows of the floating tool (the icon and the panel) now on the screen.
     */
    private List<View> floatingWindows() {
        List<View> list = new java.util.ArrayList<>();
        for (View view : windows()) {
            if (view instanceof GamePluginFWLayout) {
                list.add(view);
            }
        }
        return list;
    }

    private List<View> windows() {
        // The shadow is extracted on each call, so the list reflects windows added or removed
        // since the last call.
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl shadow = Shadow.extract(wm);
        return shadow.getViews();
    }

    /**
     * Only rows currently laid out as children are read, not every adapter item, and each row
     * contributes its first TextView's text.
     */
    private static List<String> rowTexts(RecyclerView list) {
        List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(firstText(list.getChildAt(i)));
        }
        return texts;
    }

    /**
     * The search is depth-first in child order; a TextView with empty text returns "" and stops
     * the search, and null means the view tree has no TextView.
     */
    private static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String text = firstText(group.getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    /**
     * With no children the index is -1, for which getChildAt returns null.
     */
    private static View lastRow(RecyclerView list) {
        return list.getChildAt(list.getChildCount() - 1);
    }

    /**
     * Requests a layout pass and runs 50 ms of looper time, so whatever the panel does on layout
     * or configuration has run before the checks.
     */
    private static void relayout(View view) {
        view.requestLayout();
        idleFor(50);
    }

    private static void idle() {
        idleFor(50);
    }

    /**
     * The main looper is paused under Robolectric; this advances its clock and runs every task
     * that falls due within that time.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Lets the main looper's clock run (frames, delayed posts) and background work finish until
     * done.
     */
    private static void waitFor(BooleanSupplier done) {
        // The condition is checked before any idling, so an already-true condition returns at
        // once. Each round runs 20 ms of looper time and sleeps 5 ms of real time so that
        // background threads can progress, and the loop gives up after 10 seconds of wall-clock
        // time.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idleFor(20);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
