/*
 * Asks the user for the permission that FloatingPermissionChecker.check tests, and reports the
 * outcome back to a caller in another component. requestPermission runs the success action at once
 * if the permission is already held. Otherwise it puts a binder listener into the intent bundle
 * and opens this fragment through ActivityNavigator. updatePraise shows a dialog whose callbacks
 * open the request, re-check it, or report failure to the presenter. While that dialog exists,
 * onResume polls every 500 ms to refresh the dialog's open button until the check passes.
 */
package app.permission;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import androidx.core.app.BundleCompat;

import app.buildinfo.OnCheckPermissionResultListener;
import app.modules.base.helper.DialogManager;
import app.main.base.helper.permission.FloatingPermissionChecker;
import app.main.base.helper.permission.overlay.PermissionHelper;
import app.navigation.ActivityNavigator;
import app.ui.list.AppFragment;
import app.common.lib.utils.ThreadUtils;
import app.callback.action.ActionListener;
import app.dialog.FloatingPermissionDialog;
import app.ui.file.PermissionCheckFragment;
import app.presenter.praise.PraiseActionView;

public class FloatingPermissionFragment extends AppFragment<PermissionCheckFragment> implements PraiseActionView {

    /**
     * 请求授权浮窗的请求码
     */
    public static final int REQUEST_CODE = 2020;
    /**
     * 回调的key
     */
    public static final String BINDER_KEY = "binder";
    /**
     * 授权的弹窗
     */
    public FloatingPermissionDialog dialog;

    @Override
    public void updatePraise() {
        // The dialog stored here is what onResume tests for null before it starts polling.
        dialog = new FloatingPermissionDialog(activity);
        dialog.setCancelable(false);
        dialog.setListener(new ActionListener() {
            @Override
            public void onStart() {
                // The request is not read back from a result here. The outcome is found by
                // checking the permission again in onStop and onResume.
                PermissionHelper.request(activity, REQUEST_CODE);
            }

            @Override
            public void onStop() {
                // If the permission is still missing, onStart runs again and reopens the request.
                // The dialog keeps asking until the check passes or onCancel reports failure.
                if (!FloatingPermissionChecker.check(activity)) {
                    onStart();
                } else {
                    presenter.onCheckPermissionSuccess();
                }
            }

            @Override
            public void onCancel() {
                presenter.onCheckPermissionFail();
            }

            // These two callbacks are left empty; only start, stop and cancel affect the outcome.
            @Override
            public void onPause() {

            }

            @Override
            public void onResume() {

            }
        });
        DialogManager.getInstance().show(activity, dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Polling needs the dialog, because each pass calls dialog.updateOpenButton(). Before
        // updatePraise has run, the dialog is null and nothing is posted.
        if (dialog != null) {
            checkPermission();
        }
        // Reports success on a resume while the permission is held, separately from the dialog's
        // onStop path; the presenter reports it only once.
        if (FloatingPermissionChecker.check(activity)) {
            presenter.onCheckPermissionSuccess();
        }
    }

    /**
     * 循环检查授权状态，直到授权成功
     */
    private void checkPermission() {
        ThreadUtils.removeCallbacks(handler);
        // Each pass posts the next one 500 ms later and stops once the check passes, so the button
        // is refreshed about twice a second while the permission is missing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.updateOpenButton();
                if (!FloatingPermissionChecker.check(activity)){
                    checkPermission();
                }
            }
        }, 500);
    }

    @Override
    public String getPageName() {
        return null;
    }

    /**
     * 请求授权权限
     */
    public static void requestPermission(Context context, Runnable success, Runnable failure) {
        // Wraps the optional success action with a null check, so the immediate path and the
        // binder path run it the same way.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (success != null) {
                    success.run();
                }
            }
        };
        // When the permission is already held, success runs right away on the caller's thread and
        // no page opens.
        if (FloatingPermissionChecker.check(context)) {
            runnable.run();
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The listener travels as an IBinder under BINDER_KEY in the intent extras. Its two
            // methods run the success or failure action when they are invoked.
            BundleCompat.putBinder(bundle, BINDER_KEY, new OnCheckPermissionResultListener.Stub() {
                @Override
                public void onCheckPermissionSuccess() throws RemoteException {
                    runnable.run();

                }

                @Override
                public void onCheckPermissionFail() throws RemoteException {
                    if (failure != null) {
                        failure.run();
                    }
                }
            }.asBinder());
            intent.putExtras(bundle);
            // LoginFragment.launch and OutStartFragment.openFragment set these same two extras.
            intent.putExtra("has_title", false);
            intent.putExtra("f_translucent", 1);
            ActivityNavigator.start(context, FloatingPermissionFragment.class, intent);
        }
    }
}
