/*
 * Stand-in of the market app com.garnorio.market, for runs and tests only (the real market app
 * cannot be had). Under Robolectric it makes the market "installed" in the host: its package and
 * its authorization activity (AuthAccountAuthorizationActivity), which answers the app's sign-in
 * request with a user of the server stand-in's seed (stubs/seed/seed.json).
 *
 * The market app being installed also lifts the app's trial limits, so nothing of the app's start
 * installs it: only a test's own call (or a run that sets it up on purpose) does.
 */
package market;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPackageManager;

import app.client.base.manager.login.LoginManager;
import server.StubServer;

public final class MarketStandIn {

    public static final String PACKAGE = "com.garnorio.market";
    /** The activity the app starts for a result to sign in (LoginFragment). */
    public static final String AUTH_ACTIVITY = "com.garnorio.market.app.login.auth.AuthAccountAuthorizationActivity";

    /** The user signed in to the market: seed user 1001 of the server stand-in. */
    public static final String USER_ID = "1001";
    public static final String TOKEN = "token-1001";
    public static final String NICK_NAME = "Mila";
    public static final String AVATAR = StubServer.BASE_URL + "/files/media/avatar-1001.png";

    private MarketStandIn() {
    }

    /**
     * Registers the market's package and its authorization activity with the package manager.
     */
    public static void install(Context app) {
        ApplicationInfo appInfo = new ApplicationInfo();
        appInfo.packageName = PACKAGE;
        appInfo.enabled = true;

        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.versionCode = 1;
        info.versionName = "1.0";
        info.applicationInfo = appInfo;

        ActivityInfo auth = new ActivityInfo();
        auth.packageName = PACKAGE;
        auth.name = AUTH_ACTIVITY;
        auth.exported = true;
        auth.enabled = true;
        auth.applicationInfo = appInfo;

        ShadowPackageManager shadowPm = Shadows.shadowOf(app.getPackageManager());
        shadowPm.installPackage(info);
        shadowPm.addOrUpdateActivity(auth);
    }

    public static ComponentName authActivity() {
        return new ComponentName(PACKAGE, AUTH_ACTIVITY);
    }

    /**
     * The data the authorization activity returns with RESULT_OK: the signed-in user under the
     * keys LoginManager reads.
     */
    public static Intent authorizationResult() {
        Intent data = new Intent();
        data.putExtra(LoginManager.KEY_USER_ID, USER_ID);
        data.putExtra(LoginManager.KEY_TOKEN, TOKEN);
        data.putExtra(LoginManager.KEY_NICK_NAME, NICK_NAME);
        data.putExtra(LoginManager.KEY_AVATAR, AVATAR);
        return data;
    }
}
