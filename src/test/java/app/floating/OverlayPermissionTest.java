/*
 * Drives the overlay-permission pages with overlay drawing denied through ShadowSettings. One path
 * starts the tool from a plain activity; the other goes through
 * FloatingPermissionFragment.requestPermission with a success and a failure callback. Each test
 * builds a TranslucentActivity from the intent the app started. It stands in for a trip to the
 * system setting by pausing and resuming that controller, flipping the overlay flag in between
 * when it should be granted, then moves the main looper's clock so delayed work runs. setUp clears
 * the static instances and tearDown releases the floating manager, so nothing from one test
 * reaches the next.
 */
package app.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.garnorio.tools.tk.floating.widget.GamePluginFWLayout;
import com.ralrivia.base.activity.BaseActivity;
import com.ralrivia.tool.app.App;
import com.ralrivia.base.activity.TranslucentActivity;
import com.ralrivia.toca.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

import app.dialog.FloatingPermissionDialog;
import app.floating.plugin.FloatingManager;
import app.floating.plugin.GamePluginHandler;
import app.game.bridge.PrimaryGameBridge;
import app.game.bridge.SecondaryGameBridge;
import app.modules.base.helper.DialogManager;
import app.permission.PermissionFragment;
import app.permission.FloatingPermissionFragment;
import game.GameStandIn;

/**
 * The two overlay-permission pages: the one the tool's start opens (PermissionFragment) and the
 * one other pages ask through (FloatingPermissionFragment), while the overlay is not allowed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w800dp-h400dp-land")
public class OverlayPermissionTest {

    private Application app;
    /**
     * Plain activity that opens the tool in startToolWithoutOverlay; it is built after the overlay
     * flag is cleared, so it starts without the permission.
     */
    private Activity home;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clearing the static instances makes each test start without the managers, handler and
        // bridges a previous test created.
        FloatingManager.instance = null;
        GamePluginHandler.instance = null;
        PrimaryGameBridge.instance = null;
        SecondaryGameBridge.instance = null;
        DialogManager.instance = null;
        // GameStandIn is installed with the collect flag set before any page looks for the game.
        GameStandIn.install(app, true);
        // Denied by default; tests that need the overlay allowed set it true themselves, mostly
        // while the page is paused.
        ShadowSettings.setCanDrawOverlays(false);
        home = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // setUp nulls the instance, so only a manager the test actually created is released here.
        if (FloatingManager.instance != null) {
            FloatingManager.instance.release(app);
        }
    }

    @Test
    public void withoutTheOverlayThePermissionPageShowsAndARefusalLeavesNoWindow() {
        ActivityController<TranslucentActivity> page = startToolWithoutOverlay();
        Activity activity = page.get();

        // The page sends the user to the system's overlay setting, with a hint.
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        // The data is a package URI built from this app's own package name, so the setting opens
        // on this app's entry.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertEquals(app.getString(R.string.toast_permission_notice_1), ShadowToast.getTextOfLatestToast());

        // Back from the setting without allowing it.
        page.pause().resume();
        // Moves the main looper's clock forward 2000 ms so work posted or delayed by the resume
        // has run before the checks.
        idleFor(2000);

        assertTrue(activity.isFinishing());
        // A refusal must leave the plugin unshown and no GamePluginFWLayout attached to the window
        // manager.
        assertFalse(FloatingManager.getInstance().isGamePluginShown());
        assertTrue(floatingWindows().isEmpty());
    }

    @Test
    public void allowingTheOverlayOnTheSettingStartsTheTool() {
        ActivityController<TranslucentActivity> page = startToolWithoutOverlay();
        Activity activity = page.get();

        // The flag changes only while the page is paused, as when the user grants it on the
        // setting screen; the resume is where the page can see the change.
        page.pause();
        ShadowSettings.setCanDrawOverlays(true);
        page.resume();
        idleFor(600);

        assertTrue(activity.isFinishing());
        FloatingManager manager = FloatingManager.getInstance();
        assertTrue(manager.isGamePluginShown());
        assertEquals(1, floatingWindows().size());
        // The single floating window uses the overlay window type, the type that needs the
        // permission just granted.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, manager.gamePlugin.layoutParams.type);
    }

    @Test
    public void secondPageRefusedFromItsDialogReportsTheFailure() {
        // Slot 0 is set by the success callback and slot 1 by the failure callback; an array lets
        // the lambdas write results the test reads afterwards.
        final boolean[] outcome = new boolean[2];
        ActivityController<TranslucentActivity> page = requestPermission(outcome);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FloatingPermissionDialog);
        assertTrue(dialog.isShowing());
        // Cancel on the dialog must run only the failure callback and finish the page, with no
        // trip to the setting.
        dialog.findViewById(R.id.dlg_tk_two_btn_cancel).performClick();

        assertFalse(outcome[0]);
        assertTrue(outcome[1]);
        assertTrue(page.get().isFinishing());
    }

    @Test
    public void secondPageAllowedOnTheSettingReportsTheSuccess() {
        final boolean[] outcome = new boolean[2];
        ActivityController<TranslucentActivity> page = requestPermission(outcome);
        Activity activity = page.get();

        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirm does not report anything yet; it sends the user to the system overlay setting.
        dialog.findViewById(R.id.dlg_tk_two_btn_sure).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());

        page.pause();
        ShadowSettings.setCanDrawOverlays(true);
        page.resume();
        idleFor(1000);

        // Only the success callback ran; the failure slot stays false.
        assertTrue(outcome[0]);
        assertFalse(outcome[1]);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void secondPageReportsTheSuccessOnlyOnce() {
        // Counts success calls; the failure callback is null because this test only checks the
        // success path.
        int[] successes = new int[1];
        FloatingPermissionFragment.requestPermission(app, () -> successes[0]++, null);
        ActivityController<TranslucentActivity> page = Robolectric.buildActivity(TranslucentActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        // 50 ms of looper time lets the page put its dialog up before it is fetched.
        idleFor(50);
        Dialog dialog = ShadowDialog.getLatestDialog();

        page.pause();
        ShadowSettings.setCanDrawOverlays(true);
        // Two resumes with the overlay allowed and a later confirm click give three chances to
        // report success; the count must stay at one.
        page.resume().pause().resume();
        dialog.findViewById(R.id.dlg_tk_two_btn_sure).performClick();
        idleFor(1000);

        assertEquals(1, successes[0]);
    }

    @Test
    public void secondPageIsSkippedWhenTheOverlayIsAllowed() {
        ShadowSettings.setCanDrawOverlays(true);
        final boolean[] outcome = new boolean[2];

        FloatingPermissionFragment.requestPermission(app, () -> outcome[0] = true, () -> outcome[1] = true);

        // With the overlay already allowed, the success callback runs straight away, before any
        // looper time passes, and no page is started.
        assertTrue(outcome[0]);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    /**
     * The tool started from the home page (after its first-run notice) while the overlay is not
     * allowed: the permission page it opens, created.
     */
    private ActivityController<TranslucentActivity> startToolWithoutOverlay() {
        // openGame first shows a notice; clicking its button is what starts the permission page.
        GamePluginHandler.openGame(home);
        Dialog notice = ShadowDialog.getLatestDialog();
        notice.findViewById(R.id.dlg_single_notice_btn).performClick();

        Intent intent = shadowOf(home).getNextStartedActivity();
        // The fragment to show travels as a class name in the EXTRA_FRAGMENT extra; this checks
        // that the start took the permission path.
        assertEquals(PermissionFragment.class.getName(), intent.getStringExtra(BaseActivity.EXTRA_FRAGMENT));
        return Robolectric.buildActivity(TranslucentActivity.class, intent).setup();
    }

    /**
     * Shared start for the FloatingPermissionFragment tests: requests permission with callbacks
     * writing into outcome, builds the page from the intent started on the application, and idles
     * 50 ms so its dialog is up. The caller owns the array and reads it after acting.
     */
    private ActivityController<TranslucentActivity> requestPermission(final boolean[] outcome) {
        FloatingPermissionFragment.requestPermission(app, () -> outcome[0] = true, () -> outcome[1] = true);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(FloatingPermissionFragment.class.getName(), intent.getStringExtra(BaseActivity.EXTRA_FRAGMENT));
        ActivityController<TranslucentActivity> page = Robolectric.buildActivity(TranslucentActivity.class, intent).setup();
        idleFor(50);
        return page;
    }

    /**
     * Keeps only the tool's GamePluginFWLayout views among all views the shadow window manager
     * holds, so views of other kinds do not count.
     */
    private java.util.List<View> floatingWindows() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl shadow = Shadow.extract(wm);
        java.util.List<View> list = new java.util.ArrayList<>();
        for (View view : shadow.getViews()) {
            if (view instanceof GamePluginFWLayout) {
                list.add(view);
            }
        }
        return list;
    }

    /**
     * Advances the main looper's clock by millis and runs everything due by then; no real time
     * passes.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
