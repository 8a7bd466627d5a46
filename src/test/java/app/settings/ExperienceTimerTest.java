/*
 * Checks the trial timer by seeding the stored use time before the home page launches and then
 * waiting for the trial notice. The first test installs NoExit, so pressing cancel raises a
 * catchable ExitAttempt carrying the exit status instead of ending the run; tearDown uninstalls it
 * whatever the outcome. The second test launches twice, with and without the market package
 * registered in the package manager, to show that the notice depends on that package.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.ralrivia.toca.R;
import com.ralrivia.tool.activity.InitActivity;
import com.ralrivia.tool.app.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.NoExit;
import app.Requests;
import app.dialog.TwoButtonNoticeDialog;
import app.home.HomeRun;

/**
 * The trial: the use time counts against the server's trial duration once the config is
 * known, and at its end a notice closes the app; only the market app installed lifts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ExperienceTimerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<InitActivity> controller;

    @Before
    public void setUp() {
        HomeRun.prepare();
    }

    @After
    public void tearDown() {
        NoExit.uninstall();
        HomeRun.finish(controller);
    }

    /**
     * Use time already counted by earlier runs (the stand-in's trial lasts 600 s).
     */
    private void usedSeconds(long seconds) {
        // commit writes synchronously, so the seeded value is stored before the launch reads it.
        App.getAppInstance().getSharedPreferences().edit().putLong(ExperienceTimer.EXPER_TIME_KEY, seconds).commit();
    }

    @Test
    public void trialEndsTheAppAfterItsDuration() {
        // 597 plus three seconds of counted use reaches the 600 checked at the end.
        usedSeconds(597);
        controller = HomeRun.launchHome();

        // three more seconds of use
        Requests.idleUntil(() -> HomeRun.shownNoticeDialog() != null);
        TwoButtonNoticeDialog dialog = HomeRun.shownNoticeDialog();
        assertEquals(app.getString(R.string.dlg_notice_title),
                ((TextView) dialog.findViewById(R.id.dlg_two_button_notice_title)).getText().toString());
        assertEquals("Your trial time is over.",
                ((TextView) dialog.findViewById(R.id.dlg_two_button_notice_content)).getText().toString());
        assertFalse(ExperienceTimer.getInstance().running);

        NoExit.install();
        try {
            dialog.findViewById(R.id.dlg_tk_two_btn_cancel).performClick();
            // Reached only if the click returned normally, i.e. no exit was attempted.
            throw new AssertionError("the app did not end");
        } catch (NoExit.ExitAttempt exit) {
            assertEquals(-1, exit.status);
        }
        // the seconds were counted and kept
        assertEquals(600, App.getAppInstance().getSharedPreferences().getLong(ExperienceTimer.EXPER_TIME_KEY, 0));
    }

    @Test
    public void onlyTheMarketAppLiftsTheTrial() {
        // Already at 600, the same total the first test ends at, so a counting launch shows the
        // notice at once.
        usedSeconds(600);
        PackageInfo market = new PackageInfo();
        market.packageName = "com.garnorio.market";
        market.applicationInfo = new ApplicationInfo();
        market.applicationInfo.packageName = market.packageName;
        shadowOf(app.getPackageManager()).installPackage(market);

        controller = HomeRun.launchHome();
        // Gives the timer ample run time, so a missing notice is not just a matter of waiting too
        // little.
        HomeRun.run(1500);
        assertNull(HomeRun.shownNoticeDialog());
        assertFalse(ExperienceTimer.getInstance().running);
        // The first launch is finished here because controller is reassigned below and tearDown
        // finishes only the last one.
        HomeRun.finish(controller);

        // without it the time used is over at once
        shadowOf(app.getPackageManager()).removePackage("com.garnorio.market");
        controller = HomeRun.launchHome();
        Requests.idleUntil(() -> HomeRun.shownNoticeDialog() != null);
        assertNotNull(HomeRun.shownNoticeDialog());
    }
}
