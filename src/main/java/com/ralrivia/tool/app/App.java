/*
 * Sets up the process and reacts to finished downloads. onCreate publishes the static instance,
 * runs shared initialization, tracks activities through ActivityStack, registers the
 * package-change receiver and subscribes this object to the download manager. initNetwork adds a
 * header injector to the HTTP client that adds a login header and the common headers. Of the
 * download callbacks only install does work: it hands the file to the installer and ends the
 * process when the package is this app itself. createServiceComponent supplies a HomeFragment as
 * the main component.
 */
package com.ralrivia.tool.app;

import android.text.TextUtils;

import com.ralrivia.base.app.BaseApplication;
import com.ralrivia.base.helper.download.VSDownloadFileBean;
import com.ralrivia.toca.R;

import app.ui.list.ServiceComponent;
import app.lib.base.util.download.DownloadListener;
import app.lib.base.util.download.DownloadManager;
import app.lib.base.util.download.DownloadHelper;
import app.client.base.manager.login.LoginManager;
import app.lib.base.request.header.HeaderHelper;
import app.modules.base.utils.ToastManager;
import app.util.AppLauncher;
import app.lib.base.helper.AppInitializer;
import app.settings.PluginLocator;
import net.client.HttpClient;
import app.home.HomeFragment;
import app.receiver.PackageChangeReceiver;

import app.modules.base.ui.activity.ActivityStack;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class App extends BaseApplication implements DownloadListener {
    /**
     * Both static getters return this same field, which is only assigned in onCreate after
     * super.onCreate returns.
     */
    public static App instance;

    public static App getInstance(){
        return instance;
    }

    public static App getAppInstance() {
        return instance;
    }

    @Override
    public ServiceComponent createServiceComponent() {

        return new HomeFragment();
    }

    public void onUpdateFinished() {
    }

    @Override
    public void onDownloadStart(VSDownloadFileBean downloadBean) {

    }

    @Override
    public void onDownloadPause(VSDownloadFileBean downloadBean) {

    }

    @Override
    public void onDownloadError(VSDownloadFileBean downloadBean, String error) {

    }

    @Override
    public void onDownloadCancel(VSDownloadFileBean downloadBean) {

    }

    @Override
    public void onDownloadProgress(VSDownloadFileBean downloadBean) {

    }

    /**
     * A toast is shown before the installer is called, and any exception ends the method before
     * the self-update check.
     */
    @Override
    public void install(VSDownloadFileBean downloadBean) {
        try {
            ToastManager.getInstance().show(R.string.toast_installing);
            // The plugin locator's storage flag decides which installer entry point gets the file
            // path.
            if(PluginLocator.getInstance().isOnExternalStorage()){
                // Both branches pass the absolute path of the downloaded file, so
                // downloadBean.file must be set.
                AppLauncher.installAppExternal(this, downloadBean.file.getAbsolutePath());
            } else {
                AppLauncher.installApp(this, downloadBean.file.getAbsolutePath());
            }
        }catch (Exception e){
            // Nothing was handed to the installer, so the app stays open and says so.
            ToastManager.getInstance().show(R.string.toast_install_fail);
            return;
        }
        if(TextUtils.equals(downloadBean.packageName, getPackageName())){
            // 安装的是本app，退出进程
            System.exit(-1);
        }
    }

    @Override
    public void onDownloadFinish(VSDownloadFileBean downloadBean) {

    }

    @Override
    public void initNetwork() {
        super.initNetwork();
        HttpClient.getInstance().setHeaderInjector(new HttpClient.HeaderInjector() {
            @Override
            public void injectHeaders(Request.Builder builder) {
                // When logged in, the token is wrapped in a one-field JSON object and sent as the
                // X-Client-User header, e.g. {"authorization_token":"abc"}.
                if(LoginManager.getInstance().isLoggedIn()){
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("authorization_token", LoginManager.getInstance().getToken());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    builder.addHeader("X-Client-User", jsonObject.toString());
                }
                // The common headers are added whether or not the user is logged in.
                HeaderHelper.addHeaders(App.getInstance(),builder);
            }
        });
    }

    public void onSettingsChanged() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned after super.onCreate, so code that runs during the base class's onCreate sees
        // the earlier value of instance.
        instance = this;

        AppInitializer.init(this);

        registerActivityLifecycleCallbacks(ActivityStack.getInstance());

        PackageChangeReceiver.register(this);


        // Registers the callbacks above, including install, with the download manager.
        DownloadManager.getInstance().addListener(this);
        DownloadHelper.init(this);
    }

    /**
     * The download listener added in onCreate stays until the process ends.
     */
    @Override
    public void onTerminate() {
        DownloadManager.getInstance().removeListener(this);
        super.onTerminate();
    }
}
