/*
 * Home-page presenter that runs start-up loading and keeps the home view in step with log-in state
 * and with installs of the game. On first show it requests the remote trial config and stores it
 * on success. When that request completes, it starts the experience timer and only then runs the
 * client update check, which either shows the update result or ends loading. In parallel it
 * fetches the game's plugin config to set the sign checker. Listeners are added in
 * registerEventBus and removed in unregisterEventBus.
 */
package app.ui.page;

import android.app.Activity;

import app.archive.request.ClientUpdateCheckRequest;
import app.archive.request.GachaConfigRequest;
import e.a.b.download.plugin.GamePluginCache;
import app.download.task.ConfigTask;
import app.floating.callback.Refreshable;
import app.floating.plugin.FloatingManager;
import app.floating.plugin.GamePluginHandler;
import app.game.config.GameConfig;
import app.game.trial.TrialConfig;
import app.presenter.share.SharePresenter;
import app.archive.listener.LoadCallback;
import app.settings.ConfigStore;
import app.settings.ExperienceTimer;
import app.settings.PluginLocator;
import app.archive.listener2.ArchiveProgressHub;
import app.archive.listener2.ArchiveStatusHub;
import app.callback.text.IndexedTextListener;
import app.callback.text.TextEventListener;
import app.client.base.event.reload.ReloadListenerManager;
import app.base.buildinfo.widget.holder.ClickListenerHolder;
import base.mvp.view.CameraPhotoView;
import app.main.base.bean.version.update.UpdateBean;
import net.callback.ResponseCallback;
import app.presenter.single.SecondSingleton;
import app.base.core.mvp.presenter.PagerPresenter;
import lib.utils.AppUtils;
import net.response.ApiResponse;

public class LaunchFragment extends PagerPresenter<SharePresenter> implements ClickListenerHolder, Refreshable {

    private void checkUpdate() {
        // Failure, an empty response and an installed version at least as new all end in
        // finishAndRefresh. Only a newer versionCode hands over to the view's showShareResult.
        postRequest(new ClientUpdateCheckRequest(), new ResponseCallback<UpdateBean>() {
            @Override
            public void onFailure(ApiResponse<UpdateBean> response) {
                finishAndRefresh();
            }

            @Override
            public void onSuccess(ApiResponse<UpdateBean> response) {
                if (response == null || response.results == null) {
                    finishAndRefresh();
                    return;
                }
                int currentVersionCode = AppUtils.getInstance().getVersionCode(getActivity(LaunchFragment.this));
                // results.versionCode is compared with the installed version code. Example:
                // installed 120 and versionCode 121 shows the result; 121 or more just finishes
                // loading.
                if (currentVersionCode >= response.results.versionCode) {
                    finishAndRefresh();
                } else {
                    ((SharePresenter) getHomeView(LaunchFragment.this)).showShareResult(response.results);
                }
            }
        });
    }

    private void initGameListener() {
        GamePluginCache.getInstance().requestPlugin("com.tocaboca.tocalifeworld", new LoadCallback() {
            @Override
            public void onStart() {
                // Until the plugin config loads, the sign checker uses the archive config stored
                // in ConfigStore; onLoaded then replaces it with the loaded GameConfig.
                GamePluginHandler.getInstance().setSignChecker(ConfigStore.getInstance().getArchiveConfig());
            }

            @Override
            public void onLoaded(GameConfig gameConfig, ConfigTask task) {
                GamePluginHandler.getInstance().setSignChecker(gameConfig);
            }
        });
    }

    /**
     * 拉取远程配置
     */
    private void loadRemoteData() {
        // The update check is chained from onComplete, so it starts only after this request ends,
        // whether or not the request succeeded.
        postRequest(new GachaConfigRequest(), new ResponseCallback<TrialConfig>() {
            @Override
            public void onComplete(ApiResponse<TrialConfig> response) {
                super.onComplete(response);
                // The config is known now (the server's, or the stored one when the request
                // failed), so the trial time starts counting against it.
                ExperienceTimer.getInstance().start();
                runUpdateCheck(LaunchFragment.this);
            }

            @Override
            public void onSuccess(ApiResponse<TrialConfig> response) {
                // The config is stored first, and then the view is told to refresh.
                ConfigStore.getInstance().saveConfig(response.results);
                ((SharePresenter) getShareView(LaunchFragment.this)).refreshShare();
            }
        });
    }

    @Override
    public void registerEventBus() {
        super.registerEventBus();
        // Each add here is paired with a remove in unregisterEventBus; keep the two lists in step
        // when changing either.
        SecondSingleton.getInstance().addListener(this);
        FloatingManager.getInstance().addListener(this);
        // Log-in and log-out (onReload), and the game being installed or removed.
        ReloadListenerManager.getInstance().addListener(this);
        // The hubs take their own listener types, so the field instances are registered, and these
        // same instances must be passed to removeListener.
        ArchiveStatusHub.getInstance().addListener(packageListener);
        ArchiveProgressHub.getInstance().addListener(spacePackageListener);
    }

    @Override
    public void refresh() {
        // Refreshable callback that redraws the home view.
        getHomeView(this).refresh();
    }

    /**
     * The user logged in or out: the home page shows or hides its user button.
     */
    @Override
    public void onReload() {
        ((SharePresenter) getHomeView(this)).refreshUserView();
    }

    /**
     * System package events (ArchiveStatusHub, from PackageChangeReceiver).
     */
    public final TextEventListener packageListener = new TextEventListener() {
        @Override
        public void onTextEntered(String packageName) {
            onPackageChanged(packageName);
        }

        @Override
        public void onTextRemoved(String packageName) {
            onPackageChanged(packageName);
        }
    };

    /**
     * The market app's space package events (ArchiveProgressHub, from PackageChangeReceiver).
     */
    public final IndexedTextListener spacePackageListener = new IndexedTextListener() {
        @Override
        public void onItemInserted(String packageName, int index) {
            onPackageChanged(packageName);
        }

        @Override
        public void onItemUpdated(String packageName, int index) {
            onPackageChanged(packageName);
        }
    };

    /**
     * The game was installed or removed: the locator looks again and the home page redraws its
     * tools button. Other packages do not matter here.
     */
    public void onPackageChanged(String packageName) {
        // Only the plugin's own package counts; an event for any other app reaches this point and
        // does nothing.
        if (PluginLocator.getInstance().getPluginPackageName().equals(packageName)) {
            // The reset comes before the refresh, so the redrawn view does not use the locator's
            // earlier result.
            PluginLocator.getInstance().reset();
            getHomeView(this).refresh();
        }
    }

    @Override
    public void unregisterEventBus() {
        // Removal runs before super.unregisterEventBus, the reverse of registerEventBus, where
        // super runs first.
        SecondSingleton.getInstance().removeListener(this);
        FloatingManager.getInstance().removeListener(this);
        ReloadListenerManager.getInstance().removeListener(this);
        ArchiveStatusHub.getInstance().removeListener(packageListener);
        ArchiveProgressHub.getInstance().removeListener(spacePackageListener);
        super.unregisterEventBus();
    }

    /**
     * Static accessors that the anonymous callbacks above use to reach the presenter's activity
     * and view.
     */
    public static Activity getActivity(LaunchFragment presenter) {
        return presenter.activity;
    }

    public static CameraPhotoView getHomeView(LaunchFragment presenter) {
        // getHomeView and getShareView both return the same view object.
        return presenter.view;
    }

    public static void runUpdateCheck(LaunchFragment presenter) {
        presenter.checkUpdate();
    }

    public void finishAndRefresh() {
        // Ends start-up loading: hides the indicator and tells the view that loading is over.
        // checkUpdate reaches this whenever no newer version is shown.
        hideLoading();
        view.onLoadFinished();
    }

    @Override
    public void onShow() {
        // Both onShow and onHide only ask the view to update itself.
        view.updateView();
    }

    @Override
    public void onFirstShow() {
        super.onFirstShow();
        // Both requests start here, on first show only. The config request leads on to the update
        // check, while the plugin request runs on its own.
        loadRemoteData();
        initGameListener();
    }

    @Override
    public void onHide() {
        view.updateView();
    }

    public static CameraPhotoView getShareView(LaunchFragment presenter) {
        return presenter.view;
    }
}
