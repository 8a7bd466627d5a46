/*
 * Receives the permission check result: on success it waits 500 ms through the application's
 * postDelayed, then enables the plugin through PermissionRunnable; a failed check is ignored.
 */
package app.floating.plugin;

import android.content.Context;

import com.ralrivia.base.app.BaseApplication;

import app.buildinfo.OnCheckPermissionResultListener;

public class GamePermissionCallback extends OnCheckPermissionResultListener.Stub {

    public final GamePluginHandler plugin;
    public final Context context;

    public GamePermissionCallback(GamePluginHandler plugin, Context context) {
        this.plugin = plugin;
        this.context = context;
    }

    @Override
    public void onCheckPermissionSuccess() {
        BaseApplication.instance.postDelayed(new PermissionRunnable(this), 500);
    }

    @Override
    public void onCheckPermissionFail() {

    }
}
