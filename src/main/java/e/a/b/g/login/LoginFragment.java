/*
 * Signs the user in through an authorization screen in another installed app. launch opens this
 * no-title translucent page only when the user is not logged in. On view creation the page checks
 * the login again, then either offers a download site if the market app's package is missing, or
 * starts that app's authorization activity with request code 1001. onActivityResult passes the
 * returned extras to LoginManager.handleResult and closes the page.
 */
package e.a.b.g.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;

import com.ralrivia.toca.R;
import com.ralrivia.tool.app.App;

import app.modules.base.helper.DialogManager;
import app.core.base.helper.Logger;
import app.client.base.manager.login.LoginManager;
import app.navigation.ActivityNavigator;
import app.ui.list.AppFragment;
import app.core.base.utils.IntentLauncher;
import app.modules.base.utils.PackageUtils;
import app.modules.base.utils.ToastManager;
import base.mvp.view.CameraPhotoView;
import app.game.trial.TrialConfig;
import app.dialog.TwoButtonNoticeDialog;
import app.settings.ConfigStore;

/**
 * 授权登录窗口
 */
public class LoginFragment extends AppFragment implements CameraPhotoView {

    /**
     * 授权应用的appId
     */
    public static final int APP_ID = 0;
    /**
     * SDK版本号
     */
    public static final int SDK_VERSION_CODE = 1102;

    /**
     * A logged-in user gets no page at all.
     */
    public static void launch(Context context) {
        if (LoginManager.getInstance().isLogin()) {
            return;
        }
        Intent intent = new Intent();
        // OutStartFragment.openFragment and FloatingPermissionFragment.requestPermission set these
        // same two extras.
        intent.putExtra("has_title", false);
        intent.putExtra("f_translucent", 1);
        ActivityNavigator.start(context, LoginFragment.class, intent);
    }

    /**
     * 未安装时显示下载弹窗，否则启动授权
     */
    private void showMarketDialog(TrialConfig config) {
        // The market app is looked up by package name. If it is absent, a dialog offers
        // config.goSiteUrl, and either button closes the page.
        if (PackageUtils.getPackageInfo("com.garnorio.market") == null) {
            TwoButtonNoticeDialog dialog = new TwoButtonNoticeDialog(activity);
            dialog.setTitleText(App.getAppInstance().getString(R.string.dlg_notice_title));
            dialog.setCancelIconRes(0);
            dialog.setCancelBackgroundRes(R.drawable.icon_close);
            dialog.setSureIconRes(0);
            dialog.setSureBackgroundRes(R.drawable.icon_goto_search);
            dialog.setSureClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens config.goSiteUrl, then closes this page.
                    IntentLauncher.openUrl(activity, config.goSiteUrl);
                    finishFragment();
                }
            });

            dialog.setCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishFragment();
                }
            });
            // installerTips is rendered as HTML.
            dialog.setContentText(Html.fromHtml(config.installerTips));
            DialogManager.getInstance().show(activity, dialog);
        } else {
            //启动授权页面
            ToastManager.getInstance().show(R.string.toast_launch_ccplay);
            launchAuthActivity();
        }
    }

    /**
     * 打开授权页面
     */
    private void launchAuthActivity() {
        try {
            Intent intent = new Intent();
            // The target is an explicit component given by package and class name in the market
            // app.
            intent.setClassName("com.garnorio.market", "com.garnorio.market.app.login.auth.AuthAccountAuthorizationActivity");
            // Example: appId=0&gameName=<app name>&packageName=<this package>&sdkVersionCode=1102,
            // built from APP_ID and SDK_VERSION_CODE.
            String url = "ccplayauth://ccplay.cc/accountAuthorization?appId=" + APP_ID + "&gameName=" + activity.getString(R.string.app_name) + "&packageName=" + activity.getPackageName() + "&sdkVersionCode=" + SDK_VERSION_CODE;
            Logger.log("AuthorizedLoginHelper", "Login", "accountAuthLogin", "uri:" + url);
            intent.setData(Uri.parse(url));
            // The request code 1001 is what onActivityResult below matches on.
            activity.startActivityForResult(intent, 1001);
        } catch (Exception e) {
            // Any exception while building or starting the intent shows a login-failure toast and
            // closes the page.
            ToastManager.getInstance().show(R.string.toast_login_fail);
            finishFragment();
        }
    }

    /**
     * 退出
     */
    private void finishFragment() {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result with code 1001 is handled here. If data is null, the page still closes
        // without calling handleResult. Every other case goes to the superclass.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                LoginManager.getInstance().handleResult(bundle);
            }
            finishFragment();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onViewCreated(LayoutInflater inflater, View parent) {
        super.onViewCreated(inflater, parent);
        // Login is checked again at view creation. A logged-in user sees no dialog, and the page
        // closes at once.
        if (LoginManager.getInstance().isLogin()) {
            finishFragment();
        } else {
            // The config supplies goSiteUrl and installerTips for the download dialog.
            showMarketDialog(ConfigStore.getInstance().getConfig());
        }
    }

    @Override
    public String getPageName() {
        return "LoginFragment";
    }
}
