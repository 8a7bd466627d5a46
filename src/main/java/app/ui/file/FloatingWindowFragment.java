/*
 * Presenter that reads an optional result callback and a FloatingBean from its start bundle. It
 * forwards each permission-check result to the callback, if one was given, and then finishes its
 * activity. The getters expose the bean's position and size, so initData must run before any of
 * them.
 */
package app.ui.file;

import android.os.Bundle;
import android.os.IBinder;

import com.ralrivia.tool.bean.FloatingBean;

import app.buildinfo.OnCheckPermissionResultListener;
import lib.presenter.BasePresenter;
import app.navigation.ActivityNavigator;

public class FloatingWindowFragment extends BasePresenter implements OnCheckPermissionResultListener {
    public OnCheckPermissionResultListener callback;
    public FloatingBean floatingBean;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // With no binder in the bundle, callback stays null and results only finish the activity.
        IBinder iBinder = ActivityNavigator.getBinder(savedInstanceState);
        if (iBinder != null) {
            callback = OnCheckPermissionResultListener.Stub.asInterface(iBinder);
        }

        // The bundle must be non-null. If "data" is missing, floatingBean stays null and every
        // getter below throws.
        floatingBean = savedInstanceState.getParcelable("data");
    }

    @Override
    public void onCheckPermissionFail() {
        if (callback != null) {
            try {
                callback.onCheckPermissionFail();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The activity finishes whether or not a callback exists or the remote call failed.
        activity.finish();
    }

    @Override
    public void onCheckPermissionSuccess() {
        if (callback != null) {
            try {
                callback.onCheckPermissionSuccess();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        activity.finish();
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    public int getHeight() {
        return floatingBean.height;
    }

    public int getWidth() {
        return floatingBean.width;
    }

    public int getY() {
        return floatingBean.y;
    }

    public int getX() {
        return floatingBean.x;
    }

}
