/*
 * Tests signing in and out through the market app. openLoginPage calls LoginFragment.launch and
 * builds the recorded TranslucentActivity. The page then either asks the market for authorization
 * with request code 1001 or, when the market is absent, shows an install notice. setUp resets the
 * server, fetches the trial config and saves it in ConfigStore, since the notice's link is read
 * from it. It also registers reloadCounter on the shared ReloadListenerManager, and tearDown
 * removes it so counts stay within one test: a sign-in and then a logout make 2.
 */
package e.a.b.g.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.ralrivia.base.activity.BaseActivity;
import com.ralrivia.base.activity.TranslucentActivity;
import com.ralrivia.toca.R;
import com.ralrivia.tool.activity.InitActivity;
import com.ralrivia.tool.app.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.Requests;
import app.archive.request.GachaConfigRequest;
import app.base.buildinfo.widget.holder.ClickListenerHolder;
import app.client.base.event.reload.ReloadListenerManager;
import app.client.base.manager.login.LoginManager;
import app.dialog.TwoButtonNoticeDialog;
import app.game.trial.TrialConfig;
import app.settings.ConfigStore;
import e.a.b.g.outstart.OutStartFragment;
import market.AuthAccountAuthorizationActivity;
import market.MarketStandIn;
import server.StubServer;

/**
 * Signing in through the market app. LoginFragment reads its texts through
 * App.getAppInstance(), so the app's own Application runs here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class LoginFragmentTest {

    private Application app;
    /**
     * A one-element array serves as the count cell that onReload increments and the tests read.
     */
    private final int[] reloads = new int[1];
    private final ClickListenerHolder reloadCounter = new ClickListenerHolder() {
        @Override
        public void onReload() {
            reloads[0]++;
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        StubServer.start().reset();
        // The config the app fetches at its start (installer tips, link to the market's site).
        TrialConfig config = Requests.run(new GachaConfigRequest()).results;
        ConfigStore.getInstance().saveConfig(config);
        ReloadListenerManager.getInstance().addListener(reloadCounter);
    }

    @After
    public void tearDown() {
        ReloadListenerManager.getInstance().removeListener(reloadCounter);
    }

    private BaseActivity openLoginPage() {
        LoginFragment.launch(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TranslucentActivity.class.getName(), started.getComponent().getClassName());
        // launch only records the intent; the page comes into being when the activity is built and
        // set up.
        return Robolectric.buildActivity(TranslucentActivity.class, started).setup().get();
    }

    @Test
    public void signInWithMarketStoresUserAndClosesPage() {
        MarketStandIn.install(app);
        BaseActivity page = openLoginPage();

        // Setting up the page alone sends the authorization request, so it is the next recorded
        // start for result.
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MarketStandIn.authActivity(), request.intent.getComponent());
        assertEquals(1001, request.requestCode);
        assertEquals(app.getPackageName(), request.intent.getData().getQueryParameter("packageName"));

        // The market's authorization activity answers the request.
        Activity market = Robolectric.buildActivity(AuthAccountAuthorizationActivity.class,
                new Intent().setData(request.intent.getData())).create().get();
        ShadowActivity answer = shadowOf(market);
        assertEquals(Activity.RESULT_OK, answer.getResultCode());
        // Delivering the answer back to the page is what stores the user, fires one reload and
        // finishes the page.
        shadowOf(page).receiveResult(request.intent, answer.getResultCode(), answer.getResultIntent());

        LoginManager login = LoginManager.getInstance();
        assertTrue(login.isLogin());
        assertEquals("1001", login.getUserId());
        assertEquals("token-1001", login.getToken());
        assertEquals("Mila", login.getNickName());
        assertEquals(1, reloads[0]);
        assertTrue(page.isFinishing());
    }

    @Test
    public void withoutMarketShowsInstallNotice() {
        BaseActivity page = openLoginPage();

        // The market is not asked (only the page's own start is on record).
        ShadowActivity.IntentForResult started;
        // Drains every start-for-result on record; none may carry the market's request code 1001.
        while ((started = shadowOf(page).getNextStartedActivityForResult()) != null) {
            assertNotEquals(1001, started.requestCode);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TwoButtonNoticeDialog);
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.dlg_notice_title),
                ((TextView) dialog.findViewById(R.id.dlg_two_button_notice_title)).getText().toString());
        String content = ((TextView) dialog.findViewById(R.id.dlg_two_button_notice_content)).getText().toString();
        assertTrue(content, content.contains("Install the market app"));

        // "Go" opens the config's link and closes the page; nobody is signed in.
        dialog.findViewById(R.id.dlg_tk_two_btn_sure).performClick();
        Intent link = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The link is the goSiteUrl saved in setUp, which is why the config is stored before each
        // test.
        assertEquals(ConfigStore.getInstance().getConfig().goSiteUrl, link.getDataString());
        assertTrue(page.isFinishing());
        assertFalse(LoginManager.getInstance().isLogin());
    }

    @Test
    public void logoutClearsUser() {
        Requests.signIn("1002");
        // Signed in: launch opens no page.
        LoginFragment.launch(app);
        // A signed-in user makes launch start nothing, so nothing is recorded.
        assertNull(shadowOf(app).getNextStartedActivity());

        LoginManager.getInstance().logout();

        LoginManager login = LoginManager.getInstance();
        assertFalse(login.isLogin());
        assertNull(login.getUserId());
        assertNull(login.getToken());
        assertNull(login.getNickName());
        // Two reloads: one from the sign-in and one from the logout.
        assertEquals(2, reloads[0]);
        LoginFragment.launch(app);
        assertNotNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void outStartOpensFromApplicationContext() {
        OutStartFragment.openFragment(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        // Opened from the application context, so the intent needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        BaseActivity page = Robolectric.buildActivity(TranslucentActivity.class, started).setup().get();

        // Setting up the page is enough for it to start InitActivity and finish itself.
        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals(InitActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
