package app.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrivia.tool.activity.InitActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.Requests;
import app.archive.request.ClientUpdateCheckRequest;
import app.dialog.TwoButtonNoticeDialog;
import app.settings.ConfigStore;
import app.settings.ExperienceTimer;
import server.StubServer;

/**
 * Starting the app's launcher against the server stand-in, for the tests of the start.
 */
public final class HomeRun {

    private HomeRun() {
    }

    /**
     * Server stand-in up with its seed; the app's stores read from scratch.
     */
    public static void prepare() {
        StubServer.start().reset();
        ConfigStore.instance = null;
        stopTrialTimer();
    }

    public static void stopTrialTimer() {
        if (ExperienceTimer.instance != null) {
            ExperienceTimer.instance.release();
            ExperienceTimer.instance = null;
        }
    }

    /**
     * The version code of the update the server stand-in offers.
     */
    public static int serverVersion() {
        return Requests.run(new ClientUpdateCheckRequest()).results.versionCode;
    }

    /**
     * Starts InitActivity with this app installed at versionCode.
     */
    public static ActivityController<InitActivity> launch(long versionCode) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .setLongVersionCode(versionCode);
        return Robolectric.buildActivity(InitActivity.class).setup();
    }

    /**
     * Starts InitActivity with no update to offer and waits for the home pager's three pages.
     */
    public static ActivityController<InitActivity> launchHome() {
        ActivityController<InitActivity> controller = launch(serverVersion());
        HomeFragment home = home(controller);
        Requests.idleUntil(() -> home.presenter.getFragments().size() == 3);
        return controller;
    }

    public static HomeFragment home(ActivityController<InitActivity> controller) {
        return (HomeFragment) controller.get().currentFragment;
    }

    public static void finish(ActivityController<InitActivity> controller) {
        stopTrialTimer();
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * The update / notice dialog on screen, or null.
     */
    public static TwoButtonNoticeDialog shownNoticeDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof TwoButtonNoticeDialog && dialog.isShowing()) {
                return (TwoButtonNoticeDialog) dialog;
            }
        }
        return null;
    }

    /**
     * Lets the main looper and the background work run for about ms milliseconds.
     */
    public static void run(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the main looper with its clock moving (delayed posts too) until done, at most 10 s.
     */
    public static void runUntil(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            run(20);
        }
    }

    /**
     * The first list with rows under view, or null.
     */
    public static RecyclerView listWithRows(View view) {
        if (view instanceof RecyclerView && view.isShown()) {
            RecyclerView list = (RecyclerView) view;
            if (list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                return list;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = listWithRows(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
