/*
 * Checks the link between this app and GameStandIn made through the GameProvider handshake, and
 * the calls made over it. link installs GameStandIn, connects with or without the collect flag and
 * waits until the facade reports the package's binder alive. checkCalls then asks the bridge
 * matching the flag about files and checks that exitGame leaves both the game and the facade
 * inactive. The other tests cover the facade starting the game when no link exists, the provider
 * signature check, and a link request that carries no binder.
 */
package app.game.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.BundleCompat;

import com.ralrivia.tool.app.App;
import com.ralrivia.tool.provider.GameProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import app.Requests;
import app.floating.plugin.GamePluginHandler;
import app.game.config.GameConfig;
import game.GameNewProvider;
import game.GameStandIn;

/**
 * The bridge to the game used by the transfers: the GameProvider
 * handshake with the game's provider, then isGameActive, exitGame and checkFileExists, for
 * both kinds of game build (support_collect or not).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class GameBridgeTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The bridges are reached through getIns; clearing their client lists keeps links from an
        // earlier test out of this one.
        PrimaryGameBridge.getIns().clients.clear();
        SecondaryGameBridge.getIns().clients.clear();
    }

    @After
    public void tearDown() {
        // Removes GameStandIn after each test, including the tests that install it without
        // linking.
        GameStandIn.uninstall(app);
    }

    private void link(boolean supportCollect) {
        GameStandIn.install(app, supportCollect);
        GameProvider.connectGameProvider(app, GameStandIn.PACKAGE, GameStandIn.PROVIDER, supportCollect);
        // The handshake finishes asynchronously, so calls wait until the package's binder is
        // alive.
        Requests.idleUntil(() -> GameBridgeFacade.getInstance().isPackageBinderAlive(GameStandIn.PACKAGE));
    }

    private void checkCalls(boolean supportCollect) {
        GameBridgeFacade bridge = GameBridgeFacade.getInstance();
        // The first of GameStandIn's save files is expected to exist; the path built next, in the
        // same folder, is expected not to.
        File save = new File(GameStandIn.filesDir(), GameStandIn.SAVE_FILES[0]);
        String missing = new File(GameStandIn.filesDir(), "SaveGames/none.txt").getAbsolutePath();
        // The collect flag decides which bridge the game links to, so only that bridge is asked
        // about the files.
        if (supportCollect) {
            assertTrue(PrimaryGameBridge.getIns().checkFileExists(GameStandIn.PACKAGE, save.getAbsolutePath()));
            assertFalse(PrimaryGameBridge.getIns().checkFileExists(GameStandIn.PACKAGE, missing));
        } else {
            assertTrue(SecondaryGameBridge.getIns().checkFileExists(GameStandIn.PACKAGE, save.getAbsolutePath()));
            assertFalse(SecondaryGameBridge.getIns().checkFileExists(GameStandIn.PACKAGE, missing));
        }

        assertTrue(bridge.isGameActive());
        // After exitGame both GameStandIn itself and the facade must report the game inactive.
        bridge.exitGame(GameStandIn.PACKAGE);
        assertFalse(GameStandIn.isGameActive());
        assertFalse(bridge.isGameActive());
    }

    @Test
    public void gameWithCollectLinksToThePrimaryBridge() {
        link(true);
        // The peer GameStandIn recorded for this app's package must be the same object as the
        // primary bridge.
        assertSame(PrimaryGameBridge.getIns(), GameStandIn.getLinkedPeer(app.getPackageName()));
        checkCalls(true);
    }

    @Test
    public void gameWithoutCollectLinksToTheSecondaryBridge() {
        link(false);
        assertSame(SecondaryGameBridge.getIns(), GameStandIn.getLinkedPeer(app.getPackageName()));
        checkCalls(false);
    }

    @Test
    public void unlinkedBridgeStartsTheGameWithTheLinkExtras() {
        GameStandIn.install(app, true);
        // Earlier starts are cleared so the next started activity is the one the isGameActive call
        // below triggers.
        shadowOf(app).clearNextStartedActivities();

        // No link yet: the call starts the game's TestActivity and asks its provider to link.
        assertFalse(GameBridgeFacade.getInstance().isGameActive());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GameStandIn.TEST_ACTIVITY, started.getComponent().getClassName());
        // The extras carry this app's package, its provider authority and a binder for the game to
        // link back with.
        assertEquals(app.getPackageName(), started.getStringExtra(GameProvider.KEY_PACKAGE_NAME));
        assertEquals("com.ralrivia.toca.tk.provider.TKGameProvider", started.getStringExtra(GameProvider.KEY_AUTHORITY));
        assertNotNull(BundleCompat.getBinder(started.getExtras(), GameProvider.KEY_BINDER));

        // The game answers that start by linking back; once the binder is alive, the same query
        // returns true.
        Requests.idleUntil(() -> GameBridgeFacade.getInstance().isPackageBinderAlive(GameStandIn.PACKAGE));
        assertTrue(GameBridgeFacade.getInstance().isGameActive());
    }

    @Test
    public void providerCheckVerifiesTheGivenPackageWithTheGivenConfig() {
        GameStandIn.install(app, true);
        GameConfig config = new GameConfig();
        // The configured hash matches the installed package's signature, so the provider counts as
        // available; with any other value the check fails.
        config.sign = GameStandIn.SIGN_MD5;
        assertTrue(GamePluginHandler.isProviderAvailable(GameStandIn.PACKAGE, config));
        config.sign = "00";
        assertFalse(GamePluginHandler.isProviderAvailable(GameStandIn.PACKAGE, config));
    }

    /** A caller's own provider under its own authority; it keeps the link call it gets. */
    public static class CallerProvider extends GameNewProvider {
        /**
         * Static so the test can read what the provider received; the test sets it to null before
         * each use.
         */
        static Bundle linkCall;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Keeps the extras of whatever call arrives and returns an empty bundle.
            linkCall = extras;
            return new Bundle();
        }
    }

    @Test
    public void linkRequestWithoutBinderConnectsToTheCallersProvider() {
        GameStandIn.install(app, true);
        CallerProvider.linkCall = null;
        // Registers the provider under the caller's own authority so the app's reply has somewhere
        // to go.
        Robolectric.setupContentProvider(CallerProvider.class, "com.example.caller.provider");
        Bundle request = new Bundle();
        request.putString(GameProvider.KEY_PACKAGE_NAME, "com.example.caller");
        request.putString(GameProvider.KEY_AUTHORITY, "com.example.caller.provider");
        // A link request naming a package and authority but holding no binder; the app must call
        // back into that authority.
        app.getContentResolver().call(Uri.parse("content://com.ralrivia.toca.tk.provider.TKGameProvider"),
                GameProvider.KEY_METHOD_LINK, null, request);

        // The reply arrives asynchronously, so wait until the provider has recorded a call.
        Requests.idleUntil(() -> CallerProvider.linkCall != null);
        // The reply names this app's package, so the caller can tell who answered.
        assertEquals(app.getPackageName(), CallerProvider.linkCall.getString(GameProvider.KEY_PACKAGE_NAME));
    }
}
