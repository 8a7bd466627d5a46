/*
 * Login notice with fixed text, where the left view is bound as cancel and the right as confirm.
 * UseNoticeDialog uses the same layout and ids.
 */
package app.floating.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralrivia.toca.R;

/**
 * 登录提示弹窗
 */
public class LoginNoticeDialog extends FloatingDialog {

    public LoginNoticeDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.tk_floating_dlg_notice_login;
    }

    @Override
    public void bindViews(View contentView) {
        ((TextView) contentView.findViewById(R.id.tk_floating_dlg_notice_login_notice_desc)).setText(R.string.tk_floating_dlg_notice_login_notice);
        // Left/right map to cancel/confirm in the same way as in UseNoticeDialog.
        bindCancelButton(R.id.tk_floating_dlg_notice_login_left);
        bindSureButton(R.id.tk_floating_dlg_notice_login_right);
    }
}
