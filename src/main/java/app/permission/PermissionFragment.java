/*
 * Ensures the floating-window permission is held before a floating feature starts; on devices
 * DeviceChecker flags as special, the background permission is required too. checkAndStart reports
 * success straight away when the needed permissions are held. Otherwise it opens this translucent
 * page with the FloatingBean and the listener attached to the intent. The page checks once when
 * its view is created, then again on each resume that follows a pause, because the user grants
 * these permissions in system screens. Results go to the presenter's success or fail callbacks.
 */
package app.permission;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.ralrivia.toca.R;
import com.ralrivia.tool.bean.FloatingBean;

import app.buildinfo.OnCheckPermissionResultListener;
import app.modules.base.helper.DialogManager;
import app.main.base.helper.permission.overlay.PermissionHelper;
import app.navigation.ActivityNavigator;
import app.ui.list.AppFragment;
import app.modules.base.utils.ToastManager;
import app.main.base.utils.device.DeviceChecker;
import app.dialog.FloatingAndBackgroundPermissionDialog;
import app.ui.file.FloatingWindowFragment;

public class PermissionFragment extends AppFragment<FloatingWindowFragment> {
    /**
     * The same request code goes to the direct floating permission request and to the dialog.
     */
    public static final int REQUEST_CODE_FLOAT = 2020;
    public FloatingAndBackgroundPermissionDialog dialog;
    public boolean pendingResume; // 在 onPause() 这个回调里，将 pendingResume 置为 true

    public static void checkAndStart(Context context, FloatingBean bean, OnCheckPermissionResultListener listener) {
        if (DeviceChecker.isSpecialDevice()) {
            // For special devices the condition holds only when both permissions are held. If the
            // listener throws, the exception is logged and the page opens as if permissions were
            // missing.
            if ((PermissionHelper.hasBackgroundPermission(context) || PermissionHelper.hasFloatingPermission(context))
                    && PermissionHelper.hasFloatingPermission(context) && PermissionHelper.hasBackgroundPermission(context)) {
                try {
                    listener.onCheckPermissionSuccess();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (PermissionHelper.hasFloatingPermission(context)) {
            try {
                listener.onCheckPermissionSuccess();
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent();
        intent.putExtra("has_title", false);
        intent.putExtra("f_translucent", 1);
        intent.putExtra("data", bean);
        // The listener travels with the intent so the page's presenter can call it later.
        ActivityNavigator.putCallback(intent, listener);
        ActivityNavigator.open(context, PermissionFragment.class, intent);
    }

    public void checkPermission() {
        if (DeviceChecker.isSpecialDevice()) {
            // On special devices, having neither permission opens the dialog without a toast.
            // Having only one of the two shows a toast naming the missing one before the dialog.
            if (PermissionHelper.hasBackgroundPermission(activity) || PermissionHelper.hasFloatingPermission(activity)) {
                if (!PermissionHelper.hasFloatingPermission(activity)) {
                    ToastManager.getInstance().showToast(R.string.toast_permission_notice_1);
                    showPermissionDialog();
                } else if (!PermissionHelper.hasBackgroundPermission(activity)) {
                    ToastManager.getInstance().showToast(R.string.toast_permission_notice_2);
                    showPermissionDialog();
                } else {
                    try {
                        presenter.onCheckPermissionSuccess();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                showPermissionDialog();
            }
        } else {
            if (!PermissionHelper.hasFloatingPermission(activity)) {
                ToastManager.getInstance().showToast(R.string.toast_permission_notice_1);
                // Other devices go straight to the system floating permission request.
                PermissionHelper.requestFloatingPermission(activity, REQUEST_CODE_FLOAT);
            } else {
                try {
                    presenter.onCheckPermissionSuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs after a return from a system screen. Special devices fall back to the dialog, which
     * then only updates its buttons, while other devices report fail at once instead of asking
     * again.
     */
    public void onResumeCheck() {
        if (DeviceChecker.isSpecialDevice()) {
            if (PermissionHelper.hasBackgroundPermission(activity) && PermissionHelper.hasFloatingPermission(activity)) {
                try {
                    presenter.onCheckPermissionSuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                showPermissionDialog();
            }
        } else {
            if (!PermissionHelper.hasFloatingPermission(activity)) {
                try {
                    presenter.onCheckPermissionFail();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    presenter.onCheckPermissionSuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void showPermissionDialog() {
        // The dialog is built and shown once; later calls only run updateButtons on the existing
        // dialog.
        boolean showNow = false;
        if (dialog == null) {
            showNow = true;
            dialog = new FloatingAndBackgroundPermissionDialog(activity);
            dialog.setGrantedBackground(presenter.floatingBean.openedIcon);
            dialog.setPendingBackground(presenter.floatingBean.gotoIcon);
            dialog.setNoticeText(presenter.floatingBean.titleRes);
            dialog.setContentBackground(presenter.floatingBean.backgroundRes);
            dialog.setRequestCode(REQUEST_CODE_FLOAT);
            dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click on the dialog reports a failure to the presenter.
                    presenter.onCheckPermissionFail();
                }
            });
        }
        if (showNow) {
            DialogManager.getInstance().show(activity, dialog);
        } else {
            dialog.updateButtons();
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_frame;
    }

    @Override
    public String getPageName() {
        return "PermissionFragment";
    }

    @Override
    public void onPause() {
        super.onPause();
        pendingResume = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first onResume follows no pause, so the initial check is left to onViewCreated, and
        // onResumeCheck runs only on later resumes.
        if (pendingResume) {
            pendingResume = false;
            onResumeCheck();
        }
    }

    @Override
    public void onViewCreated(LayoutInflater inflater, View view) {
        super.onViewCreated(inflater, view);
        checkPermission();
    }
}
