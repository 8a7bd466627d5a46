package lib.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.ralrivia.toca.R;

import app.modules.base.dialog.LoadingDialog;
import app.modules.base.helper.DialogManager;
import app.modules.base.utils.ToastManager;
import base.mvp.view.CameraPhotoView;
import base.net.request.ApiRequest;
import net.callback.ResponseCallback;

/**
 * Presenter of one page (app.ui.list.BaseFragment). The page binds itself as the view, sets the
 * activity and the arguments, and calls the hooks below from its lifecycle; all hooks do nothing
 * by default.
 */
public class BasePresenter<V extends CameraPhotoView> {

    public V view;
    /**
     * The same object as view.
     */
    public V presenter;
    public Activity activity;
    /**
     * The page's arguments (for an activity page, its intent extras).
     */
    public Bundle arguments = new Bundle();

    /**
     * The argument hooks: each is called once, in this order, with the page's arguments.
     */
    public void onCreate(Bundle arguments) {
    }

    public void parseArguments(Bundle arguments) {
    }

    public void initData(Bundle arguments) {
    }

    /**
     * The page is created; registerEventBus() follows.
     */
    public void onCreate() {
    }

    public void registerEventBus() {
    }

    /**
     * The page is destroyed; unregisterEventBus() comes first.
     */
    public void onDestroy() {
    }

    public void unregisterEventBus() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    /**
     * The page is shown for the first time (its first resume).
     */
    public void onFirstShow() {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Requests the data of the page.
     */
    public void loadData() {
    }

    /**
     * Loads the data again.
     */
    public void refresh() {
        loadData();
    }

    /**
     * Resets the loading state; a refresh() follows when the page reloads.
     */
    public void release() {
    }

    /**
     * False when loading must wait for an explicit start by the page.
     */
    public boolean isAutoLoad() {
        return true;
    }

    public void showLoadFailed() {
        ToastManager.getInstance().show(R.string.data_fail);
    }

    /**
     * Shows a loading dialog with message; hideLoading() closes it.
     */
    public void showLoading(String message) {
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.setMessage(message);
        DialogManager.getInstance().show(activity, dialog);
    }

    public void showLoading(int messageRes) {
        showLoading(getString(messageRes));
    }

    /**
     * Closes the loading dialogs and ends the view's loading state.
     */
    public void hideLoading() {
        DialogManager.getInstance().dismissLoading(activity);
        view.finishLoading();
    }

    public void stopLoading() {
        hideLoading();
    }

    public String getString(int resId) {
        return activity.getString(resId);
    }

    /**
     * Closes the page.
     */
    public void close() {
        activity.finish();
    }

    /**
     * The toolbar title: argument "f_title".
     */
    public CharSequence getTitle() {
        return arguments.getString("f_title");
    }

    /**
     * Toolbar above the content (true) or drawn over it (false).
     */
    public boolean isVertical() {
        return true;
    }

    /**
     * The toolbar layout when argument "has_title" is true, else 0 (no toolbar).
     */
    public int getHeaderLayoutId() {
        return arguments.getBoolean("has_title") ? R.layout.layout_toolbar : 0;
    }

    public <T> void postRequest(ApiRequest<T> request, ResponseCallback<T> callback) {
        request.setCallback(callback);
        request.execute();
    }
}
