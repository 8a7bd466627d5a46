package app.client.base.manager.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralrivia.base.app.BaseApplication;

import app.client.base.event.reload.ReloadListenerManager;

/**
 * The signed-in user, kept in the app's preferences. A user signs in through the market app,
 * whose authorization result carries the keys below; pages that depend on the user are reloaded
 * on every log-in and log-out.
 */
public class LoginManager {

    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_NICK_NAME = "nick_name";
    public static final String KEY_AVATAR = "avatar";

    private static volatile LoginManager instance;

    private static SharedPreferences prefs() {
        return BaseApplication.instance.getSharedPreferences("login", Context.MODE_PRIVATE);
    }

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getToken());
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    public String getUserId() {
        return prefs().getString(KEY_USER_ID, null);
    }

    public String getToken() {
        return prefs().getString(KEY_TOKEN, null);
    }

    public String getNickName() {
        return prefs().getString(KEY_NICK_NAME, null);
    }

    /**
     * Stores the user of the market app's authorization result.
     */
    public void handleResult(Bundle result) {
        prefs().edit()
                .putString(KEY_USER_ID, result.getString(KEY_USER_ID))
                .putString(KEY_TOKEN, result.getString(KEY_TOKEN))
                .putString(KEY_NICK_NAME, result.getString(KEY_NICK_NAME))
                .putString(KEY_AVATAR, result.getString(KEY_AVATAR))
                .apply();
        ReloadListenerManager.getInstance().reload();
    }

    public void logout() {
        prefs().edit().clear().apply();
        ReloadListenerManager.getInstance().reload();
    }
}
