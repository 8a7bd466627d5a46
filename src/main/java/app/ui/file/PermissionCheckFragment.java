/*
 * Presenter that checks the floating-window permission when first shown. If the permission is
 * already granted, it reports success at once; otherwise it asks its view to update. Each result
 * is forwarded to the binder callback from the start bundle, and then the page closes.
 */
package app.ui.file;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.app.BundleCompat;

import app.buildinfo.OnCheckPermissionResultListener;
import app.presenter.praise.PraiseActionView;
import app.main.base.helper.permission.FloatingPermissionChecker;
import lib.presenter.BasePresenter;

public class PermissionCheckFragment extends BasePresenter<PraiseActionView> implements OnCheckPermissionResultListener {
    public OnCheckPermissionResultListener callback;

    /**
     * Static entry so callers can check the permission without creating this presenter.
     */
    public static boolean hasPermission(Context context) {
        return FloatingPermissionChecker.hasPermission(context);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // The callback arrives as a binder under "binder"; without one, callback stays null.
        IBinder iBinder = BundleCompat.getBinder(savedInstanceState, "binder");
        if (iBinder != null) {
            callback = OnCheckPermissionResultListener.Stub.asInterface(iBinder);
        }
    }

    @Override
    public void onFirstShow() {
        super.onFirstShow();

        if (FloatingPermissionChecker.hasPermission(activity)) {
            onCheckPermissionSuccess();
        } else {
            // Permission missing: the view takes over, and a later result comes back through the
            // two onCheckPermission methods.
            view.updatePraise();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onCheckPermissionFail() {
        try {
            // A null callback or a failed remote call is ignored, so the page still closes.
            callback.onCheckPermissionFail();
        } catch (Exception ignore) {
        }
        close();
    }

    @Override
    public void onCheckPermissionSuccess() {
        // Reported once: after the page has closed, a later resume or the dialog's button reports
        // nothing more.
        if (activity.isFinishing()) {
            return;
        }
        try {
            callback.onCheckPermissionSuccess();
        } catch (Exception ignore) {
        }
        close();
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
