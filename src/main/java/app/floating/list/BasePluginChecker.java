package app.floating.list;

import android.content.Context;
import android.os.Handler;

import app.floating.plugin.FloatingManager;
import tool.floating.core.FloatingWindow;

/**
 * A floating window that can be shown only while FloatingManager reports the game as running.
 */
public abstract class BasePluginChecker extends FloatingWindow {

    public BasePluginChecker(Context context, Handler handler, FloatingCallback callback) {
        super(context, handler, callback);
    }

    @Override
    public boolean canShow(Context context) {
        return FloatingManager.getInstance().isGameActive();
    }
}
