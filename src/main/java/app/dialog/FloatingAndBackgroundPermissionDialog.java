/*
 * Shows a dialog with two permission buttons, one for the floating window and one for starting
 * from the background, each drawn as granted or pending from PermissionHelper's checks. The
 * drawable and string ids set before showing are applied in bindView. Each pending button opens a
 * settings page through the activity with requestCode, so the host receives the result and can
 * call updateButtons to redraw once the user returns.
 */
package app.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.ralrivia.toca.R;

import app.buildinfo.dialog.BaseDialog;
import app.main.base.helper.permission.overlay.PermissionHelper;

/**
 * 悬浮窗 + 后台弹出界面 两项权限的对话框，每项一个按钮，按已开启/待开启绘制。
 */
public class FloatingAndBackgroundPermissionDialog extends BaseDialog {
    /**
     * Used for both permission checks and for starting the settings pages, so their results arrive
     * in this activity's onActivityResult.
     */
    public Activity activity;
    /**
     * Drawable ids; zero keeps the layout's own drawable.
     */
    public int grantedBackground;
    public int pendingBackground;
    public int contentBackground;
    /**
     * String id of the notice; zero keeps the layout's text.
     */
    public int noticeText;
    /**
     * Both buttons start their page with this same code, so a returning result does not say which
     * one was opened; updateButtons re-checks both.
     */
    public int requestCode;
    public View.OnClickListener clickListener;

    /**
     * Null until bindView runs; updateButtons treats a null floatingButton as "view not created
     * yet".
     */
    public TextView floatingButton;
    public TextView backgroundButton;

    public FloatingAndBackgroundPermissionDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setGrantedBackground(int grantedBackground) {
        this.grantedBackground = grantedBackground;
    }

    public void setPendingBackground(int pendingBackground) {
        this.pendingBackground = pendingBackground;
    }

    public void setNoticeText(int noticeText) {
        this.noticeText = noticeText;
    }

    public void setContentBackground(int contentBackground) {
        this.contentBackground = contentBackground;
    }

    /**
     * Request code of the settings pages opened by the two buttons.
     */
    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * The close button closes the dialog, then calls listener.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Redraws both buttons from the current permission state. Safe to call before the dialog is
     * created.
     */
    public void updateButtons() {
        // Both buttons are assigned together in bindView, so checking one covers the other.
        if (floatingButton == null) {
            return;
        }
        drawButton(floatingButton, PermissionHelper.hasFloatingPermission(activity));
        drawButton(backgroundButton, PermissionHelper.hasBackgroundPermission(activity));
    }

    /**
     * A granted button shows "opened" and no longer reacts to clicks.
     */
    private void drawButton(TextView button, boolean granted) {
        // With grantedBackground left at 0, a granted button keeps the layout's drawable and only
        // its text and enabled state change.
        int background = granted ? grantedBackground : pendingBackground;
        if (background > 0) {
            button.setBackgroundResource(background);
        }
        button.setText(granted ? R.string.dlg_floating_permission_opened : R.string.dlg_floating_permission_open);
        button.setEnabled(!granted);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_floating_background_permission;
    }

    @Override
    public void bindView(View v) {
        // Only positive ids are applied, as with the button drawables.
        if (contentBackground > 0) {
            v.findViewById(R.id.dlg_floating_background_permission_content).setBackgroundResource(contentBackground);
        }
        if (noticeText > 0) {
            ((TextView) v.findViewById(R.id.dlg_floating_background_permission_notice)).setText(noticeText);
        }

        // Both buttons must be found before updateButtons, which otherwise returns early on the
        // null field.
        floatingButton = v.findViewById(R.id.dlg_floating_background_permission_floating);
        backgroundButton = v.findViewById(R.id.dlg_floating_background_permission_background);
        updateButtons();

        // The listener is set even when already granted; drawButton disables that button, so the
        // click does not fire.
        floatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PermissionHelper.requestFloatingPermission(activity, requestCode);
            }
        });
        backgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "start in background" switch lives on the app's details page.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + activity.getPackageName()));
                // Started from the activity, not the dialog, so the result reaches the host
                // activity.
                activity.startActivityForResult(intent, requestCode);
            }
        });

        v.findViewById(R.id.dlg_floating_background_permission_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is already dismissed when the listener runs.
                dismiss();
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
            }
        });
    }
}
