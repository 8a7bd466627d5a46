/*
 * Keeps one process-wide manager for two floating windows, an icon window and a main window.
 * Whatever command it gets, each window's callback shows the other window. Both windows are
 * created lazily and reused until release destroys them and clears the fields. The manager
 * registers with two event sources when it is built and passes pause, stop and archive selection
 * on to the main window when that exists. A handler on the main looper is given to both windows.
 */
package app.floating.plugin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.ralrivia.base.app.BaseApplication;
import com.ralrivia.toca.R;

import app.archive.hub.ArchiveEventHub;
import app.download.task.Archive;
import app.game.bridge.GameBridgeFacade;
import e.a.b.g.login.LoginFragment;
import app.presenter.single.SecondSingleton;
import app.settings.PluginLocator;
import app.util.AppLauncher;
import app.modules.base.utils.ToastManager;
import floating.window.FloatingIconWindow;
import floating.window.FloatingMainWindow;
import floating.window.FloatingPresenter;
import tool.floating.core.FloatingWindow;
import tool.floating.FloatingToolReporter;

public class FloatingManager extends FloatingPresenter {
    public FloatingIconWindow gamePlugin;
    public FloatingMainWindow floatingWindow;
    /**
     * volatile lets double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    public volatile static FloatingManager instance;
    public Context context = BaseApplication.instance;

    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Construction registers with both event sources, so the first getInstance call also
     * subscribes the manager.
     */
    public FloatingManager() {
        ArchiveEventHub.getInstance().register(this);
        SecondSingleton.getInstance().register(this);
    }

    final public static FloatingManager getInstance() {
        if (instance == null) {
            synchronized (FloatingManager.class) {
                if (instance == null) {
                    instance = new FloatingManager();
                }
            }
        }
        return instance;
    }

    private void showGamePlugin() {
        if (gamePlugin == null) {
            // cmd and arg are ignored. Tapping the icon itself goes through onIconClick to the
            // handler's onGameClosed.
            gamePlugin = new FloatingIconWindow(context, handler, new FloatingWindow.FloatingCallback() {
                @Override
                public void onCallback(int cmd, int arg) {
                    FloatingManager.this.showFloatingWindow();
                }
            }) {
                @Override
                public void onIconClick() {
                    GamePluginHandler.getInstance().onGameClosed();
                }
            };
        }
        gamePlugin.show();
    }

    private void showFloatingWindow() {
        if (floatingWindow == null) {
            floatingWindow = new FloatingMainWindow(context, handler, new FloatingWindow.FloatingCallback() {
                @Override
                public void onCallback(int cmd, int arg) {
                    FloatingManager.this.showGamePlugin();
                }
            });
        }
        floatingWindow.show();
    }

    /**
     * Destroys both windows and clears the fields, so the next show builds new ones and
     * isGamePluginShown becomes false.
     */
    public void release(Context context) {
        if (gamePlugin != null) {
            gamePlugin.onDestroy();
        }
        gamePlugin = null;
        if (floatingWindow != null) {
            floatingWindow.onDestroy();
        }
        floatingWindow = null;
        refresh();
    }

    public void onShow() {

    }

    public void onHide() {

    }

    public void openSettings(Context context) {
        LoginFragment.launch(context);
    }

    public boolean isGameActive() {
        return GameBridgeFacade.getInstance().isGameActive();
    }

    /**
     * Stays true from the first icon creation until release, whether or not the icon is on screen.
     */
    public boolean isGamePluginShown() {
        return gamePlugin != null;
    }

    public void startFloating(Context context) {
        FloatingToolReporter.reportFloatingShown();
        showGamePlugin();
        refresh();
    }

    @Override
    public void onPause() {
        if (floatingWindow != null) {
            floatingWindow.onPause();
        }
    }

    @Override
    public void onSelect(Archive archive) {
        if (floatingWindow != null) {
            floatingWindow.onSelect(archive);
        }
    }

    @Override
    public void onStop() {
        if (floatingWindow != null) {
            floatingWindow.onStop();
        }
    }

    /**
     * Three cases: with no plugin installed a toast is shown; if the icon window exists the game
     * package is launched directly; otherwise the handler's start sequence runs again.
     */
    public void openGame(Context context, Fragment fragment) {
        if (!PluginLocator.getInstance().isInstalled()) {
            ToastManager.getInstance().show(BaseApplication.instance.getResources().getString(R.string.dlg_game_not_install_notice));
        } else if (FloatingManager.getInstance().isGamePluginShown()) {
            AppLauncher.launchApp(context, "com.tocaboca.tocalifeworld");
        } else {
            GamePluginHandler.getInstance().restart(context);
        }
    }
}
