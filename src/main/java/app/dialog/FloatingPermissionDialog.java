package app.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ralrivia.toca.R;

import app.buildinfo.dialog.BaseDialog;
import app.callback.action.ActionListener;
import app.main.base.helper.permission.FloatingPermissionChecker;

/**
 * 悬浮窗权限说明对话框：说明文字、“去开启”和取消。
 */
public class FloatingPermissionDialog extends BaseDialog {
    public ActionListener listener;
    public TextView openButton;

    public FloatingPermissionDialog(Activity activity) {
        super(activity);
    }

    /**
     * Open button: onStart() while the permission is missing (goes to the settings page); once it
     * is held (back from settings), it closes the dialog and calls onStop(). Cancel closes the
     * dialog and calls onCancel(). onPause/onResume are not used.
     */
    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * Draws the open button as granted or pending. Safe to call before the dialog is created.
     */
    public void updateOpenButton() {
        if (openButton == null) {
            return;
        }
        boolean granted = FloatingPermissionChecker.check(context);
        openButton.setBackgroundResource(granted ? R.drawable.icon_floating_opend : R.drawable.icon_goto_open);
        openButton.setText(granted ? R.string.dlg_floating_permission_opened : R.string.dlg_floating_permission_open);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_floating_permission;
    }

    @Override
    public void bindView(View v) {
        openButton = v.findViewById(R.id.dlg_tk_two_btn_sure);
        updateOpenButton();
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FloatingPermissionChecker.check(context)) {
                    dismiss();
                    if (listener != null) {
                        listener.onStop();
                    }
                } else if (listener != null) {
                    listener.onStart();
                }
            }
        });

        v.findViewById(R.id.dlg_tk_two_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }
}
