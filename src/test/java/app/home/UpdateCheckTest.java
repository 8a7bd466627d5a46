/*
 * Checks the update flow that runs at app start, using the HomeRun helpers. InitActivity is
 * launched with an installed version set relative to HomeRun.serverVersion(), and the test watches
 * for a TwoButtonNoticeDialog before the home pages appear. Confirming the dialog downloads the
 * APK and starts an install intent. NoExit turns the process exit that follows into a catchable
 * ExitAttempt. tearDown always uninstalls NoExit and finishes the last controller, so a failing
 * test leaves neither behind.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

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

import java.io.File;

import app.NoExit;
import app.Requests;
import app.dialog.TwoButtonNoticeDialog;
import app.lib.base.util.download.DownloadHelper;
import server.StubServer;

/**
 * The update at the start: offered only when the server has a newer version; its APK is
 * downloaded from the server and handed to the system installer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UpdateCheckTest {

    /**
     * JUnit creates a new test instance for each test, so this initializer fetches the application
     * that belongs to the current test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept in a field so that tearDown can finish whichever activity the test launched last,
     * including when an assertion fails halfway through.
     */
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

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() {
        int newest = HomeRun.serverVersion();
        // Storage permissions are granted before launch. Only this test goes on to the download,
        // and the second test grants nothing.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The installed version is one behind the server's; for example, a server version of 13
        // gives an installed version of 12, so an update is offered.
        controller = HomeRun.launch(newest - 1);
        HomeFragment home = HomeRun.home(controller);

        Requests.idleUntil(() -> HomeRun.shownNoticeDialog() != null);
        TwoButtonNoticeDialog dialog = HomeRun.shownNoticeDialog();
        assertEquals(app.getString(R.string.dlg_update_title),
                ((TextView) dialog.findViewById(R.id.dlg_two_button_notice_title)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.dlg_two_button_notice_content)).getText().toString()
                .contains("Faster archive downloads"));
        // the pages come after the dialog
        assertEquals(0, home.presenter.getFragments().size());

        // installing this app's own update ends the process (App.install)
        NoExit.install();
        // A one-element array lets the lambda below record the exception, because a lambda may
        // capture only effectively final locals.
        NoExit.ExitAttempt[] exit = new NoExit.ExitAttempt[1];
        dialog.findViewById(R.id.dlg_tk_two_btn_sure).performClick();
        Requests.idleUntil(() -> {
            try {
                // HomeRun.run(20) advances the app's pending work. The ExitAttempt is caught
                // inside the condition, so idleUntil keeps polling until the exit has actually
                // been attempted.
                HomeRun.run(20);
            } catch (NoExit.ExitAttempt attempt) {
                exit[0] = attempt;
            }
            return exit[0] != null;
        });
        // The exit is requested with status -1; a thrown ExitAttempt shows that NoExit stopped the
        // exit from ending the test process.
        assertEquals(-1, exit[0].status);

        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The APK reaches the installer as a content URI served by the app's file provider
        // authority, not as a bare file path.
        assertEquals("com.ralrivia.toca.fileprovider", installer.getData().getAuthority());
        // The file name is the package name followed by the server version; for example, 13 gives
        // com.ralrivia.toca_13.apk. Its length must match the bytes the server served for
        // update/app-1.3.apk.
        File apk = new File(DownloadHelper.getDownloadDir(), "com.ralrivia.toca_" + newest + ".apk");
        byte[] served = StubServer.get().file("update/app-1.3.apk");
        assertEquals(served.length, apk.length());

        // closing the dialog goes on to the home pages
        NoExit.uninstall();
        dialog.dismiss();
        Requests.idleUntil(() -> home.presenter.getFragments().size() == 3);
    }

    @Test
    public void updateOnlyWhenTheServerVersionIsNewer() {
        int newest = HomeRun.serverVersion();
        // Covers the two cases that must not offer an update: the installed version equal to the
        // server's, and one newer than it.
        for (int installed : new int[]{newest, newest + 1}) {
            controller = HomeRun.launch(installed);
            HomeFragment home = HomeRun.home(controller);
            // the pages follow the update check; no dialog came before them
            Requests.idleUntil(() -> home.presenter.getFragments().size() == 3);
            assertNull("installed " + installed, HomeRun.shownNoticeDialog());
            // Each run is finished before the next launch, so only one InitActivity is alive at a
            // time while the controller field is reassigned.
            HomeRun.finish(controller);
        }
        // The final launch is one version behind, showing the dialog does appear under the same
        // setup. tearDown finishes this controller.
        controller = HomeRun.launch(newest - 1);
        Requests.idleUntil(() -> HomeRun.shownNoticeDialog() != null);
        assertNotNull(HomeRun.shownNoticeDialog());
    }
}
