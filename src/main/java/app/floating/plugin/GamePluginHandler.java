/*
 * Handles plugin setup for one fixed game package and is used as a lazy singleton. A permission
 * request through PermissionFragment leads, once the check succeeds, to GamePermissionCallback and
 * PermissionRunnable calling enablePlugin. enablePlugin dismisses dialogs, launches the game,
 * starts the floating windows and connects the game provider a second later. On the first run,
 * start shows the install dialog, and its click leads to the same permission request. Static
 * helpers test a package's metadata, signature and provider.
 */
package app.floating.plugin;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.preference.PreferenceManager;
import android.view.View;

import com.ralrivia.base.app.BaseApplication;
import com.ralrivia.toca.R;
import com.ralrivia.tool.app.App;
import com.ralrivia.tool.bean.FloatingBean;
import com.ralrivia.tool.provider.GameProvider;

import app.dialog.SingleNoticeDialog;
import app.game.bridge.GameBridgeFacade;
import app.game.config.GameConfig;
import e.a.b.g.outstart.OutStartFragment;
import app.permission.PermissionFragment;
import app.settings.PluginLocator;
import app.util.AppLauncher;
import app.modules.base.helper.DialogManager;
import app.util.HashUtils;
import tool.floating.FloatingToolReporter;

public class GamePluginHandler extends BasePluginHandler {

    public static volatile GamePluginHandler instance;

    /**
     * Default application preferences, which hold the first-run flag read by hasRunBefore.
     */
    public SharedPreferences preferences;

    public GamePluginHandler() {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(BaseApplication.instance);
        // Every instance starts with the fixed game package; isProviderAvailable replaces it on
        // its own separate instance.
        setPackageName("com.tocaboca.tocalifeworld");
    }

    public static final GamePluginHandler getInstance() {
        if (instance == null) {
            synchronized (GamePluginHandler.class) {
                if (instance == null) {
                    instance = new GamePluginHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Same choice as FloatingManager.openGame without its install check: launch the game when the
     * icon window exists, otherwise run start again.
     */
    public static void openGame(Context context) {
        if (FloatingManager.getInstance().isGamePluginShown()) {
            AppLauncher.launchApp(context, "com.tocaboca.tocalifeworld");
        } else {
            getInstance().restart(context);
        }
    }

    public static boolean isCollectSupported(Context context) {
        return isSupportCollect(context, "com.tocaboca.tocalifeworld");
    }

    /**
     * True only when the manifest metadata holds the integer 1 under support_collect; an absent
     * key reads as 0, and a missing package, a missing metadata bundle or any other exception
     * gives false.
     */
    public static boolean isSupportCollect(Context context, String packageName) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            if (packageInfo.applicationInfo.metaData.getInt("support_collect") == 1) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isProviderAvailable(String packageName, GameConfig gameConfig) {
        // The given package's signature must pass the given config before the provider lookup is
        // tried.
        GamePluginHandler handler = new GamePluginHandler();
        handler.setPackageName(packageName);
        handler.setSignChecker(gameConfig);
        if (!handler.checkSignature()) {
            return false;
        }
        try {
            // Only existence counts: the lookup result is dropped, and NameNotFoundException maps
            // to false.
            BaseApplication.instance.getPackageManager()
                    .getProviderInfo(new ComponentName(packageName, "com.tocaboca.tocalifeworld.provider.GameNewProvider"), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean isAvailable() {
        // No check here; the install state is tested by isSupported.
        return true;
    }

    @Override
    public void onRequestPermission(Context context) {
        FloatingBean bean = new FloatingBean();
        bean.gotoIcon = R.drawable.icon_goto_open;
        bean.openedIcon = R.drawable.icon_floating_opend;
        bean.titleRes = R.string.dlg_permission_notice_notice;
        bean.backgroundRes = R.drawable.shape_dlg_permission_content_bg;
        // The callback carries this handler and context so enablePlugin can run once the check
        // succeeds.
        PermissionFragment.checkAndStart(context, bean, new GamePermissionCallback(this, context));
    }

    @Override
    public boolean checkSignature() {
        // With no config set, any package passes, including one that is not installed.
        if (signChecker == null) {
            return true;
        }
        try {
            PackageInfo packageInfo = BaseApplication.instance.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            // Only the first signature is hashed and upper-cased before the config compares it; a
            // missing package or an empty signature array throws and gives false.
            String sign = HashUtils.hash(signatures[0].toByteArray()).toUpperCase();
            return signChecker.checkSign(sign);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onDestroyPlugin(Context context) {
        FloatingManager.getInstance().release(context);
    }

    // Returns the stored flag and sets it on the first call.
    @Override
    public boolean hasRunBefore() {
        boolean ranBefore = preferences.getBoolean("d1pXNWZlV2clM0RhR0", false);
        // The first call returns false and later calls return true, so start shows the install
        // dialog only until this flag is saved; apply writes it asynchronously.
        if (!ranBefore) {
            preferences.edit().putBoolean("d1pXNWZlV2clM0RhR0", true).apply();
        }
        return ranBefore;
    }

    @Override
    public boolean isSupported() {
        // The same installed check that FloatingManager.openGame uses.
        return PluginLocator.getInstance().isInstalled();
    }

    @Override
    public void enablePlugin(Context context) {
        // Order: close open dialogs, launch the game, show the floating icon, then schedule the
        // provider connection.
        DialogManager.getInstance().dismissAll(context);
        AppLauncher.launchApp(context, packageName);
        FloatingManager.getInstance().startFloating(context);
        startProviderDelayed(context);
    }

    @Override
    public void showInstallDialog(final Context context) {
        SingleNoticeDialog dialog = new SingleNoticeDialog(context);
        dialog.setMessage(App.getAppInstance().getString(R.string.text_game_plugin_dlg_floating_notice_1));
        dialog.setIconRes(R.drawable.icon_open_permission);
        dialog.setBackgroundRes(R.drawable.icon_dlg_btn_left);
        // The dialog's click goes to the permission request, so the first run reaches the same
        // path as later runs, one tap later.
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRequestPermission(context);
            }
        });
        DialogManager.getInstance().show(context, dialog);
    }

    @Override
    public void showMessageWithArg(Context context, int resMessage) {
        SingleNoticeDialog dialog = new SingleNoticeDialog(context);
        // Formats the message with the game name string as its single argument.
        dialog.setMessage(BaseApplication.instance.getString(resMessage, context.getResources().getString(R.string.tk_game_name)));
        dialog.setIconRes(0);
        dialog.setBackgroundRes(0);
        DialogManager.getInstance().show(context, dialog);
    }

    @Override
    public void showMessage(Context context, int resMessage) {
        SingleNoticeDialog dialog = new SingleNoticeDialog(context);
        dialog.setMessage(BaseApplication.instance.getString(resMessage));
        dialog.setIconRes(0);
        dialog.setBackgroundRes(0);
        DialogManager.getInstance().show(context, dialog);
    }

    public void exitGame(String packageName) {
        GameBridgeFacade.getInstance().exitGame(packageName);
    }

    public boolean isGameLinked() {
        // Checks whether the package's binder is alive. This is a different test from
        // FloatingManager.isGameActive.
        return GameBridgeFacade.getInstance().isPackageBinderAlive("com.tocaboca.tocalifeworld");
    }

    /**
     * Connects after one second, reading the collect flag from the package metadata when the delay
     * ends.
     */
    public void startProviderDelayed(final Context context) {
        BaseApplication.instance.postDelayed(new Runnable() {
            @Override
            public void run() {
                GameProvider.connectGameProvider(context, "com.tocaboca.tocalifeworld", "com.tocaboca.tocalifeworld.provider.GameNewProvider", isCollectSupported(context));
            }
        }, 1000);
    }

    /**
     * Called when the floating icon is tapped: reports the return and opens a fragment from the
     * application context.
     */
    public void onGameClosed() {
        FloatingToolReporter.reportFloatingBackToTool();
        OutStartFragment.openFragment(BaseApplication.instance);
    }
}
