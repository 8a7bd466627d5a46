package floating.window;

import android.content.Context;
import android.os.Handler;

import tool.floating.core.FloatingWindow.FloatingCallback;
import app.floating.plugin.FloatingManager;
import app.floating.plugin.GamePluginHandler;

/**
 * 悬浮图标窗口
 */
public class FloatingIconWindow extends FloatingIcon {

    public FloatingIconWindow(Context context, Handler handler, FloatingCallback callback) {
        super(context, handler, callback);
    }

    @Override
    public void onIconClick() {
        // This runs only when canShow is false, that is, when the game is not reported as
        // running.
        GamePluginHandler.getInstance().onGameClosed();
    }

    @Override
    public boolean canShow(Context context) {
        return FloatingManager.getInstance().isGameActive();
    }
}
